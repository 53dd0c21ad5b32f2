package app.link.resolver

import app.io.throwIfFatal
import pelvorix.asset.serialization.OverlaysConfigEntity

suspend fun ErrorHandlingLoader(
    block: suspend () -> OverlaysConfigEntity,
): OverlaysConfigEntity =
    try {
        block()
    } catch (error: Throwable) {
        // Fatal errors are rethrown. Any other failure yields an entity with no overlays.
        throwIfFatal(error)
        OverlaysConfigEntity()
    }
