/*
 * Runs a suspending loader and returns its result. If the loader throws, throwIfFatal sees the
 * error first; if that call returns, the caller gets an entity with null config.
 */
package app.link.resolver

import app.io.throwIfFatal
import pelvorix.asset.serialization.AbTestingConfigEntity

suspend fun ErrorFallbackLoader(
    block: suspend () -> AbTestingConfigEntity,
): AbTestingConfigEntity =
    try {
        block()
    } catch (error: Throwable) {
        throwIfFatal(error)
        AbTestingConfigEntity(
            config = null,
        )
    }
