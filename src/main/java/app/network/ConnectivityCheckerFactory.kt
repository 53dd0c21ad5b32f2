/*
 * Picks how connectivity is checked for a context. It looks up a ConnectivityManager on the
 * application context and checks that ACCESS_NETWORK_STATE is granted. With both, it builds a
 * capabilities-based checker or a legacy one depending on the SDK. In every other case it returns
 * the shared fallback.
 */
package app.network

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat

internal object ConnectivityCheckerFactory : (Context) -> NetworkChecker {

    override fun invoke(context: Context): NetworkChecker {
        val applicationContext = context.applicationContext
        val connectivityManager =
            ContextCompat.getSystemService(applicationContext, ConnectivityManager::class.java)
        // Starts as the fallback, so a missing service, a denied permission or a throwing
        // constructor all leave the fallback in place.
        var checker: NetworkChecker = NetworkChecker.Fallback
        if (connectivityManager != null &&
            ContextCompat.checkSelfPermission(
                applicationContext,
                "android.permission.ACCESS_NETWORK_STATE",
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // SDK 24 and above takes the capabilities path, while SDK 23 itself gets the
                // legacy checker.
                checker = if (Build.VERSION.SDK_INT > 23) {
                    CapabilitiesNetworkChecker(connectivityManager)
                } else {
                    LegacyNetworkChecker(connectivityManager)
                }
            } catch (e: Exception) {
                // Keep the fallback checker.
            }
        }
        return checker
    }
}
