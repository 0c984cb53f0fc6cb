/*
 * Returns the current time as text through a lazily created singleton, with getCurrentDate
 * choosing the pattern and getDate doing the formatting.
 */
package com.data.cfdbl.utils

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.LazyThreadSafetyMode

/**
 * 日期工具类
 *
 */
class DateUtils private constructor() {

    companion object {
        val instance: DateUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DateUtils()
        }
    }

    fun getCurrentDate(): String {
        return getDate(Date(), DateType.TIME_SECONDS)
    }

    private fun getDate(date: Date, dateType: DateType): String {
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        val simpleDateFormat = SimpleDateFormat(dateType.type)
        return simpleDateFormat.format(date)
    }

    enum class DateType(val type: String) {
        /**
         * Four-digit year, month, day, 24-hour hour, minute and second.
         */
        TIME_SECONDS("yyyy-MM-dd HH:mm:ss")
    }
}
