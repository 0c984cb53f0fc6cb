/*
 * Value giving navigation bar presence and height; the defaults mean no bar.
 */
package com.tortezo.ydy.utils

data class NavInfo(val hasNavBar: Boolean = false, val navBarHeight: Int = 0)
