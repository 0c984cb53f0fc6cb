/*
 * Holds one signed-in account's details as read-only properties and has no behaviour of its own.
 */
package com.tortezo.ydy.utils

import com.tortezo.ydy.api.module.NavSetting

class LoginSession(val account: String, val name: String,
                   val encKey: String?, val extras: Map<String, Any>,
                   val loginTime: String?, val pin: String?,
                   val navSetting: NavSetting?)
