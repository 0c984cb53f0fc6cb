/*
 * Answers connectivity questions from ConnectivityManager capabilities and java.net interfaces,
 * and passes network gain and loss on to the rest of the app. Each query method fetches the
 * service and the active network again and keeps no state, so a result reflects the moment of the
 * call. The only shared state is one callback object: startMonitor registers it and stopMonitor
 * unregisters that same instance, so the two calls are meant to be paired. While the callback is
 * registered, each network that appears or is lost becomes an EventBus notification plus a JSTask
 * event.
 */
package com.tortezo.ydy.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.tortezo.ydy.YDYApplication
import com.tortezo.ydy.app
import com.tortezo.ydy.task.JSTask
import java.net.NetworkInterface

object NetworkUtils {

    /**
     * A single instance, so that stopMonitor can unregister exactly what startMonitor registered.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            // Fires once per matching network that becomes available, so having Wi-Fi and cellular
            // at the same time can produce two NETWORK_ON notifications.
            EventBus.postNotify(EventType.NETWORK_ON)
            JSTask.runOnEvent(JSTask.Event.NETWORK_ON, null)
        }

        override fun onLost(network: Network) {
            // On loss the JSTask event runs before the EventBus notice, the reverse of
            // onAvailable. Losing one network does not mean there is no connectivity, because
            // another matching network may still be up.
            JSTask.runOnEvent(JSTask.Event.NETWORK_OFF, null)
            EventBus.postNotify(EventType.NETWORK_OFF)
        }
    }

    /**
     * Returns false when the service or an active network is missing; otherwise the private
     * capability check decides.
     */
    fun isNetworkConnected(): Boolean {
        val manage = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = manage?.activeNetwork
        return if (activeNetwork != null)
            isNetworkConnected(activeNetwork)
        else
            false
    }

    private fun isNetworkConnected(network: Network): Boolean {
        val manage = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val cap = manage?.getNetworkCapabilities(network)
        // A network counts as connected if it has any of these six transports, so one whose
        // capabilities list only VPN gives false. Only the transport is checked, not whether the
        // network is validated.
        return if (cap != null) {
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
        } else
            return false
    }

    /**
     * True only when the active network has a Wi-Fi transport; a null service, network or
     * capabilities object gives false.
     */
    fun isWifiConnected(): Boolean {
        val manage = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = manage?.activeNetwork
        val cap = activeNetwork?.let { manage.getNetworkCapabilities(it) }
        return cap?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * Lists every interface the JVM reports, whether up or down, so loopback is included.
     */
    fun getNetworkInterfaces(): List<String> {
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        return networkInterfaces.toList().map { it.name }
    }

    fun getNetworkAddresses(): List<String> {
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        // Flattens the addresses of all interfaces. InetAddress.toString joins host name and
        // literal with a slash, so an unresolved loopback address appears as /127.0.0.1.
        return networkInterfaces.toList().flatMap { it.inetAddresses.toList() }.map { it.toString() }
    }

    fun networkType(): String {
        val manager = YDYApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network = manager?.activeNetwork
        val cap = network?.let { manager.getNetworkCapabilities(it) }
        // Transports are checked in a fixed priority, so a network carrying both Wi-Fi and VPN
        // reports WIFI. A null at any step gives NONE.
        return if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            "WIFI"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            "CELLULAR"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            "ETHERNET"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
            "BLUETOOTH"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            "VPN"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN))
            "LOWPAN"
        else if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))
            "WIFI_AWARE"
        else
            "NONE"
    }

    /**
     * Each field comes from a separate query, so the four values can disagree if the network
     * changes between calls.
     */
    fun getNetworkInfo(): NetworkInfo {
        return NetworkInfo(
                isNetworkConnected(),
                isWifiConnected(),
                getNetworkInterfaces(),
                getNetworkAddresses()
        )
    }

    fun startMonitor() {
        // The callback fires only for networks with a Wi-Fi or cellular transport, so ethernet or
        // Bluetooth changes are not reported even though isNetworkConnected counts them.
        val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
        // Unlike the queries above, this is a hard cast, so a missing service throws here instead
        // of yielding false.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerNetworkCallback(request, networkCallback)

    }

    fun stopMonitor() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.unregisterNetworkCallback(networkCallback)
    }

    data class NetworkInfo(
            val isNetworkConnected: Boolean,
            val isWifiAvailable: Boolean,
            val networkInterfaces: List<String>,
            val addresses: List<String>
    )
}
