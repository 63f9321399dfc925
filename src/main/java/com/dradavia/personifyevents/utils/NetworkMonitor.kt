/*
 * Checks connectivity through ConnectivityManager's active network.
 */
package com.dradavia.personifyevents.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkMonitor(private val context: Context) : INetworkMonitor {

    override fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as not connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
