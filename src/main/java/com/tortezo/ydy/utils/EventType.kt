package com.tortezo.ydy.utils

/** Events EventBus delivers to applet pages. */
enum class EventType { NETWORK_ON, NETWORK_OFF, NOTIFY, CALLBACK, REFRESH }

interface EventHandler {
    fun onEvent(eventType: EventType, eventName: String, data: Any?)
}
