package app.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager

@Suppress("DEPRECATION")
@SuppressLint("MissingPermission") // Assume that the network permission check has already been done.
internal class LegacyNetworkChecker(
    private val connectivityManager: ConnectivityManager,
) : NetworkChecker {

    override fun isConnected(): Boolean {
        // With no active network the result is false; a network that is still connecting already
        // counts as connected.
        return connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
    }
}
