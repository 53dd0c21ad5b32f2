/*
 * Builds the save step for devices without scoped storage; invoking it yields the write-then-scan
 * effect rather than running it.
 */
package app.gallery

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal fun ExternalStorageSaveContinuation(
    bitmap: Bitmap,
    useCase: GalleryBitmapSaver,
    imageFileName: String,
    mimeType: String,
    coroutineContext: CoroutineContext
): suspend () -> (suspend () -> Any) =
    PictureFileResolver2(imageFileName, useCase, bitmap, mimeType).let { pictureResolver ->
        {
            // Only resolving the Pictures path runs in this context; the returned effect switches
            // to its own dispatchers when it is invoked later.
            withContext(coroutineContext) {
                pictureResolver()
            }
        }
    }
