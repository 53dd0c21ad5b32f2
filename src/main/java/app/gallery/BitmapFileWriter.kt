/*
 * Builds a thunk that, when run, opens a stream to the given file and passes it to
 * GalleryBitmapSaver.compressBitmap with the bitmap and mime type.
 */
package app.gallery

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

internal fun BitmapFileWriter(
    imageFile: File,
    useCase: GalleryBitmapSaver,
    bitmap: Bitmap,
    mimeType: String,
): () -> Unit =
    {
        val fos = FileOutputStream(imageFile)
        GalleryBitmapSaver.compressBitmap(useCase, bitmap, mimeType, fos)
    }
