package com.tortezo.ydy

/** The same as [app], in the form some callers use. */
fun getApp(): YDYApplication = YDYApplication.instance
