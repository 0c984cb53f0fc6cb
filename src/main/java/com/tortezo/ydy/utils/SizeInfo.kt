/*
 * Two byte counts, total and available, for memory or storage.
 */
package com.tortezo.ydy.utils

class SizeInfo(val totalSize: Long, val availableSize: Long)
