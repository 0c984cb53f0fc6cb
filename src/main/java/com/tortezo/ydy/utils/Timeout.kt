/*
 * Marks a function with an integer value that is kept at runtime, so reflection can read it.
 */
package com.tortezo.ydy.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Timeout(val value:Int)
