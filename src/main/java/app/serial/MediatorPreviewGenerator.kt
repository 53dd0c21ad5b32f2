/*
 * Builds preview work that resolves the link, then tries the primary generator on the resolved
 * link and, if that throws, the fallback generator on the original link; the combined function
 * prints and rethrows whatever still fails.
 */
package app.serial

import app.io.IO as IoFunc
import app.io.flatMap
import app.io.throwIfFatal
import link.LinkResolver
import link.ResolvedLink

class MediatorPreviewGenerator(
    private val linkResolver: LinkResolver,
    private val generator: PreviewGenerator,
    private val fallback: PreviewGenerator
) : PreviewGenerator {
    override fun getPreviewIo(link: ResolvedLink): IoFunc<ByteArray?> {
        val flatMapConcat = linkResolver.resolve(link).flatMap { resolved ->
            val primary = generator.getPreviewIo(resolved)
            // If the primary generator fails, build the preview from the original link instead
            val withFallback: IoFunc<ByteArray?> = {
                try {
                    primary()
                } catch (e: Throwable) {
                    throwIfFatal(e)
                    // A throw from the fallback is not retried here; it reaches the outer catch,
                    // which prints and rethrows it.
                    fallback.getPreviewIo(link)()
                }
            }
            withFallback
        }
        return {
            try {
                flatMapConcat()
            } catch (e: Throwable) {
                throwIfFatal(e)
                // A failure while printing is swallowed so the original exception is the one
                // rethrown.
                try {
                    e.printStackTrace()
                } catch (ignored: Throwable) {
                }
                throw e
            }
        }
    }
}
