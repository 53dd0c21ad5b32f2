/*
 * Runs the given effect, then attempts a media scan of the file in the given context, returning
 * the effect's result either way.
 */
package app.gallery

import app.io.throwIfFatal
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

internal fun ScanAfterSaveContinuation(
    scanEffect: suspend () -> Any,
    coroutineContext: CoroutineContext,
    useCase: GalleryBitmapSaver,
    imageFile: File,
    mimeType: String
): suspend () -> Any =
    {
        val result = scanEffect()
        try {
            val scan = MediaScanNotifier(result, useCase, imageFile, mimeType)

            withContext(coroutineContext) {
                scan()
            }
        } catch (t: Throwable) {
            // Errors from the scan step, including the Unit cast, are passed only to throwIfFatal;
            // if it returns, the result is still returned.
            t.throwIfFatal()
        }
        result
    }
