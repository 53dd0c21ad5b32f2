/*
 * Runs the block and returns an empty mirror list for any throwable that throwIfFatal lets
 * through.
 */
package domain.usecase.media

import app.io.throwIfFatal
import app.model.MirrorConfig

internal class ContentSafeCall(private val block: suspend () -> List<MirrorConfig.Mirror>) {

    suspend operator fun invoke(): List<MirrorConfig.Mirror> =
        try {
            block()
        } catch (e: Throwable) {
            e.throwIfFatal()
            emptyList()
        }
}
