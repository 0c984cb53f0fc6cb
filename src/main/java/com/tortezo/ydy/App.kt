package com.tortezo.ydy

/** The running application; set by YDYApplication.onCreate. */
val app: YDYApplication
    get() = YDYApplication.instance
