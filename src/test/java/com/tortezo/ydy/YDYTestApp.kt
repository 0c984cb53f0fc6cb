package com.tortezo.ydy

import com.tortezo.ydy.ocean.YDYApp

/**
 * The application the tests start (robolectric.properties): the app's own YDYApp. Robolectric
 * starts a new application for each test in one JVM, where a device starts a new process, and
 * YDYApplication keeps only the first instance; so the previous test's instance is let go first.
 */
class YDYTestApp : YDYApp() {
    override fun onCreate() {
        YDYApplication::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
