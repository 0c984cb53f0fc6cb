package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.model.AppInfo
import java.lang.ref.WeakReference

/** A bridge answer, sent to the page as {"data": ...}. */
open class JSResult(val data: Any?)

/** A failed call, sent as {"error": message}. */
class JSErrorResult(val error: String) : JSResult(null)

/** A call without a value, sent as {}. */
class JSNullResult : JSResult(null)

/** A group of bridge commands of one applet page. */
abstract class JSModuleBase(val appletFragment: WeakReference<AppletFragment>, val appInfo: AppInfo)

/** Commands refused to RESTRICTED applets (websites opened by URL). */
val RESTRICTED_API = Regex("^(app|db|io|sharedStorage|http)\\..*")
