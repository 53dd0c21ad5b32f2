package errors

/**
 * An asset delivery manager could not reach its upstream. The asset pack load (LoadAssetPacksIo)
 * goes on without that manager's links and reports the load as a failure with this exception.
 */
class UpstreamUnavailableException(cause: Throwable?) : Exception("The upstream is unavailable", cause)
