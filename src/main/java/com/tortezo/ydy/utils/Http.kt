package com.tortezo.ydy.utils

/**
 * Anchored at both ends, so only these four exact paths match.
 */
val authRegex = """^/app/(auth/(login|logout|loginByTicket)|user/getUserInfo)$""".toRegex()
