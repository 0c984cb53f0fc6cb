/*
 * Collects details about the running task, its app, the device, the network, the server URL and
 * the login session into one Kotlin map, converts it with JSTaskUtils.toJSValue and attaches the
 * result to the parent object as "env".
 */
package com.tortezo.ydy.task.module

import com.tortezo.ydy.app
import com.tortezo.ydy.model.Privilege
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.JSTaskUtils
import com.tortezo.ydy.task.addAny
import com.tortezo.ydy.utils.NetworkUtils
import com.eclipsesource.v8.V8Object

/**
 * JS 任务环境模块
 * 此模块注入任务环境信息至解释器
 */
internal fun JSTask.Companion.createTaskEnv(env: JSTask.V8Env, parent: V8Object) {
    // loginExtra is filled only for SUPER apps, but account, name and isLogin are exposed to every
    // app whenever a session exists.
    val loginInfo = if (env.appInfo.privilege == Privilege.SUPER) {
        app.config.loginSession?.extras
    } else {
        // 非系统应用，不暴露登录的额外信息
        null
    }
    // All values are read once, when the module is created, so later login or network changes do
    // not show up in this map.
    val envData = mapOf(
        "appId" to env.appInfo.id,
        "appName" to env.appInfo.name,
        "appVersion" to env.appInfo.version,
        "taskName" to env.runTask.name,
        "event" to env.runTask.event?.toString(),
        "args" to env.runTask.data,
        "callback" to env.runTask.callback,
        "deviceInfo" to app.config.deviceInfo.run {
            mapOf(
                "udid" to udid,
                "osType" to osType,
                "osVersion" to osVersion,
                "appVersion" to appVersion,
                "browserVersion" to browserVersion,
                "vendor" to vendor,
                "model" to model,
            )
        },
        "network" to NetworkUtils.getNetworkInfo(),
        "userAccount" to app.config.loginSession?.account,
        "userName" to app.config.loginSession?.name,
        "isLogin" to (app.config.loginSession != null),
        "loginExtra" to loginInfo,
        "ydyServer" to app.config.baseURL,
    )
    parent.addAny("env", JSTaskUtils.toJSValue(env.v8, envData))
}
