package app.connectivity

import android.content.Context
import app.network.ConnectivityCheckerFactory
import kotlinx.coroutines.delay

/**
 * The device's network state as the use cases wait on it: [awaitConnected] returns once the
 * platform checker reports a connection.
 */
class ConnectivityService(context: Context) {

    private val checker = ConnectivityCheckerFactory(context)

    /** Suspends until the device is connected; checks again every second. */
    suspend fun awaitConnected() {
        while (!checker.isConnected()) delay(1000)
    }
}
