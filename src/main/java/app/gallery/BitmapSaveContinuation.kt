/*
 * Wraps the data-URL decoder in a suspend function that does the decoding inside the supplied
 * coroutine context.
 */
package app.gallery

import android.graphics.Bitmap
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

fun BitmapSaveContinuation(
    coroutineContext: CoroutineContext,
    dataUrl: String
): suspend () -> Bitmap =
    {
        withContext(coroutineContext) {
            Base64BitmapDecoder(dataUrl)()
        }
    }
