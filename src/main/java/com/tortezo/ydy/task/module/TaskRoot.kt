/*
 * Builds the global YDY object for scripts. Its notify and callback functions post a key and an
 * optional value to the EventBus, tagged with the task's app id. The env, db, http and io builders
 * then each add their module to root before root is registered on the runtime.
 */
package com.tortezo.ydy.task.module

import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.JSTaskUtils
import com.tortezo.ydy.utils.EventBus
import com.tortezo.ydy.utils.EventType
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Function
import com.eclipsesource.v8.V8Object

fun JSTask.Companion.createTaskRoot(
    env: JSTask.V8Env
) {
    val root = V8Object(env.v8)
    root.add("notify", V8Function(env.v8) { _, parameters ->
        if (parameters.length() < 1) {
            throw RuntimeException("invalid parameters!")
        }
        // toString accepts any first argument in its string form; a missing second argument posts
        // null as the value.
        val key = parameters[0].toString()
        val value = if (parameters.length() > 1) {
            JSTaskUtils.fromJSValue(parameters[1])
        } else null
        EventBus.postNotify(EventType.NOTIFY, key, env.appInfo.id, value)
        return@V8Function V8.getUndefined()
    })
    root.add("callback", V8Function(env.v8) { _, parameters ->
        if (parameters.length() < 1) {
            throw RuntimeException("invalid parameters!")
        }
        val key = parameters[0].toString()
        val value = if (parameters.length() > 1) {
            JSTaskUtils.fromJSValue(parameters[1])
        } else null
        // Identical to notify except that the event type is CALLBACK.
        EventBus.postNotify(EventType.CALLBACK, key, env.appInfo.id, value)
        return@V8Function V8.getUndefined()
    })
    JSTask.createTaskEnv(env, root)
    JSTask.createTaskDB(env, root)
    JSTask.createTaskHttp(env, root)
    JSTask.createTaskIO(env, root)

    env.v8.add("YDY", root)
}
