package com.tortezo.ydy.ui

import java.lang.ref.WeakReference

/** The running main activity; YDYMainActivity sets it in onCreate. */
var main: WeakReference<YDYMainActivity> = WeakReference(null)

/** Close callbacks of open popups, by the callback id their intent carries. */
val callbackMap: MutableMap<String, (Any?) -> Unit> = mutableMapOf()
