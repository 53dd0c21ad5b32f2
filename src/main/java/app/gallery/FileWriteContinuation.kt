/*
 * Wraps the file write in a suspend function that runs it in the given coroutine context and
 * suspends the caller until compression finishes.
 */
package app.gallery

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.CoroutineContext

internal fun FileWriteContinuation(
    coroutineContext: CoroutineContext,
    imageFile: File,
    useCase: GalleryBitmapSaver,
    bitmap: Bitmap,
    mimeType: String,
): suspend () -> Unit =
    {
        withContext(coroutineContext) {
            // A new writer, and so a new output stream, is created on each invocation.
            BitmapFileWriter(imageFile, useCase, bitmap, mimeType)()
        }
    }
