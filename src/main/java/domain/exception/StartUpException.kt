package domain.exception

/**
 * Why the app's start-up (domain.usecase.StartUpIo) did not start online. Each failure carries the
 * state of the content kept offline ([OfflineContent]), so the splash can offer the offline mode.
 */
sealed class StartUpException(message: String?, cause: Throwable?) : Exception(message, cause) {

    /** Whether the content kept offline can be shown. */
    sealed class OfflineContent(message: String?, cause: Throwable?) : StartUpException(message, cause) {
        /** Downloaded content of the current asset pack is there. */
        data object Available : OfflineContent("Content is available offline.", null)

        /** No content can be shown offline: [message] says why. */
        class Failed(message: String, cause: Throwable?) : OfflineContent(message, cause)
    }

    /** The network failed; [cause] is the offline content state. */
    class NetworkFailure(cause: OfflineContent, val networkState: Kind) :
        StartUpException("Network failure: $networkState", cause) {
        enum class Kind { NETWORK_NO_CONNECTION }
    }

    /** Online, but the content could only be had from the offline copy. */
    class Stale(val offlineContent: OfflineContent) : StartUpException("The content is stale.", offlineContent)

    /** The backend is in maintenance for this version. */
    class Maintenance(val offlineContent: OfflineContent) : StartUpException("Maintenance.", offlineContent)

    /** This version is below the one the backend requires. */
    class UpdateRequired(val offlineContent: OfflineContent) : StartUpException("An update is required.", offlineContent)

    /** The feed has no content for this app. */
    class NoContent(val offlineContent: OfflineContent) : StartUpException("No content.", offlineContent)

    /** Any other failure ([error]). */
    class Other(val offlineContent: OfflineContent, val error: Throwable) : StartUpException(error.message, error)
}
