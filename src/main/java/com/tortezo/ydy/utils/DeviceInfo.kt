/*
 * Describes the device and app; getId gives a stable per-install identifier, creating a random
 * UUID once and persisting it so later calls return the same value.
 */
package com.tortezo.ydy.utils

import android.content.Context
import java.util.UUID

data class DeviceInfo(
        val udid: String,
        val osType: String,
        val osVersion: String,
        val appId: String,
        val appVersion: String,
        var browserVersion: String,
        val vendor: String,
        val model : String
) {
    companion object {
        fun getId(context: Context) : String {
            var id = getStoredValue(context, "DEVICE_UDID", "")
            // A missing value and a stored empty string both count as unset and trigger a new
            // UUID.
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString()
                setStoredValue(context, "DEVICE_UDID", id)
            }
            return id
        }
    }
}
