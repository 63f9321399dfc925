/*
 * Reports whether the device currently has a connected network.
 */
package com.dradavia.personifyevents.utils

interface INetworkMonitor {
    fun isConnected(): Boolean
}
