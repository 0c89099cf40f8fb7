/*
 * Tracks connectivity. register keeps the ConnectivityManager and, on Lollipop and later, adds a
 * callback that fills a shared list of available networks, which isConnected checks. On older
 * versions isConnected asks for the active network info instead, which needs register to have run
 * first.
 */
package com.lge.buttonsoccer.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import java.util.Collections

object NetworkMonitor {

    /**
     * Holds the networks reported available and not yet lost. Any entry means connected.
     */
    private val networks = Collections.synchronizedList(mutableListOf<Network>())
    private lateinit var connectivityManager: ConnectivityManager

    @JvmStatic
    fun register(context: Context) {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkCallback())
        }
    }

    @JvmStatic
    fun isConnected(): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (networks.isEmpty()) {
                return false
            }
        } else {
            // A connecting network counts as connected here, and a null active network gives
            // false.
            return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting == true
        }
        return true
    }

    class NetworkCallback : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            networks.add(network)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
        }
    }
}
