/*
 * Reports whether the device is online from the capabilities of the active network, on API 23 and
 * up. The caller must already hold the network-state permission.
 */
package app.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.RequiresApi

@RequiresApi(23)
@SuppressLint("MissingPermission") // Assume that the network permission check has already been done.
internal class CapabilitiesNetworkChecker(
    private val connectivityManager: ConnectivityManager,
) : NetworkChecker {

    override fun isConnected(): Boolean {
        val networkCapabilities = connectivityManager
            .getNetworkCapabilities(connectivityManager.activeNetwork)
        // When no capabilities come back, the result is false. Only the internet capability is
        // checked.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
