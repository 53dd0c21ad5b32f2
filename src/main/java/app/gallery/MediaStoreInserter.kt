/*
 * Saves a bitmap through MediaStore: a pending Pictures entry is inserted, the bitmap is
 * compressed into its output stream, and the entry is then published by setting IS_PENDING back to
 * 0. If compression throws, the entry is deleted before the error propagates, so no half-written
 * row is left.
 */
package app.gallery

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore

/**
 * Nothing runs until the thunk is invoked; a null Uri from insert or a null stream ends it with
 * NullPointerException.
 */
internal fun MediaStoreInserter(
    useCase: GalleryBitmapSaver,
    bitmap: Bitmap,
    mimeType: String,
    imageFileName: String
): () -> Unit =
    {
        val resolver = useCase.context.contentResolver

        val contentValues = ContentValues()
        // Name and mime type of the image file.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)

        val dest = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues)!!
        useCase.context.contentResolver.openOutputStream(dest)!!.run {
            try {
                GalleryBitmapSaver.compressBitmap(useCase, bitmap, mimeType, this)
            } catch (e: Exception) {
                useCase.context.contentResolver.delete(dest, null, null)
                // Rethrowing also skips the IS_PENDING update below.
                throw e
            }
        }

        val contentValues2 = ContentValues()
        contentValues2.put(MediaStore.Images.Media.IS_PENDING, 0)

        useCase.context.contentResolver.update(dest, contentValues2, null, null)
    }
