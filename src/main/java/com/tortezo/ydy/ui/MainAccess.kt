package com.tortezo.ydy.ui

import java.lang.ref.WeakReference

/** [main] in the function form some callers use. */
fun getMain(): WeakReference<YDYMainActivity> = main

fun setMain(ref: WeakReference<YDYMainActivity>) {
    main = ref
}
