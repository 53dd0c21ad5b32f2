/*
 * Wraps a PlainTextRepository so that get first runs the JVM continuation for a link and position.
 * Only when that throws UnsupportedOperationException or NotImplementedError does it read the text
 * through FileReadTextCoroutine with the stored Context, and that fallback receives the link but
 * not the position. Other non-fatal errors are rethrown unchanged.
 */
package app.fs.android

import android.content.Context
import app.effect.withEffect
import app.file.repository.ContentLoader
import app.files.PlainTextRepository
import app.io.successIO
import app.io.throwIfFatal
import fsutil.FileReadTextCoroutine
import link.ResolvedLink

class PlainTextRepositoryAndroid(
    context: Context,
    textRepositoryJvm: PlainTextRepository,
) : ContentLoader {

    private val context: Context = context
    private val textRepository: PlainTextRepository = textRepositoryJvm

    override fun get(link: ResolvedLink, position: Int): suspend () -> String {
        // Created immediately, while the lambda below defers running it until the caller invokes
        // it.
        val continuation = textRepository.get(link, position)

        return {
            try {
                continuation()
            } catch (e: Throwable) {
                throwIfFatal(e)
                when (e) {
                    is UnsupportedOperationException,
                    is NotImplementedError,
                    -> {
                        // The JVM repository cannot handle this link, use the Android one instead
                        successIO(link)
                            .withEffect("read_text", FileReadTextCoroutine(context))
                            .invoke()
                    }
                    else -> throw e
                }
            }
        }
    }
}
