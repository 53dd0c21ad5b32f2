package app.network

/**
 * Used when no platform checker can be built: the network is taken as connected, so requests are
 * tried and fail on their own.
 */
internal class FallbackNetworkChecker : NetworkChecker {
    override fun isConnected(): Boolean = true
}
