package app.error

/**
 * A failure passed on inside another, so that it is told apart from the failure itself: the asset
 * manager (data.asset_delivery_play.AssetManagerImpl) wraps the failure of an optional asset pack.
 */
class WrappedException(cause: Throwable) : Exception(cause)
