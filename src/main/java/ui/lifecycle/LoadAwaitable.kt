package ui.lifecycle

/**
 * A fragment or view whose content loads after it is shown; awaitLoad suspends until it has loaded
 * and tells whether it did.
 */
interface LoadAwaitable {
    suspend fun awaitLoad(): Boolean
}
