/*
 * Builds a thunk that requires the write result to be Unit, throwing ClassCastException otherwise,
 * then asks the media scanner to index the file without a callback.
 */
package app.gallery

import android.media.MediaScannerConnection
import java.io.File

internal fun MediaScanNotifier(
    result: Any,
    useCase: GalleryBitmapSaver,
    imageFile: File,
    mimeType: String
): () -> Unit =
    {
        result as Unit
        MediaScannerConnection.scanFile(useCase.context, arrayOf(imageFile.path), arrayOf(mimeType), null)
    }
