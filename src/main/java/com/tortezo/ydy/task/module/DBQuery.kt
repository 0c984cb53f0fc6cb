package com.tortezo.ydy.task.module

/** A task's db call: the SQL and its arguments. */
data class DBQuery(val sql: String, val args: List<Any?>)
