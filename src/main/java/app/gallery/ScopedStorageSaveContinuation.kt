/*
 * Wraps the MediaStore insertion so it runs in the supplied coroutine context, suspending until
 * the image is published or the insertion throws.
 */
package app.gallery

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal fun ScopedStorageSaveContinuation(
    bitmap: Bitmap,
    useCase: GalleryBitmapSaver,
    mimeType: String,
    imageFileName: String,
    coroutineContext: CoroutineContext
): suspend () -> Unit =
    MediaStoreInserter(useCase, bitmap, mimeType, imageFileName).let { insertion ->
        {
            withContext(coroutineContext) {
                insertion()
            }
        }
    }
