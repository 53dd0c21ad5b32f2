/*
 * Abstraction over a connectivity check, with one shared fallback instance.
 */
package app.network

/**
 * Checks for network connectivity.
 */
internal interface NetworkChecker {

    fun isConnected(): Boolean

    companion object {

        @JvmField
        val Fallback: NetworkChecker = FallbackNetworkChecker()
    }
}
