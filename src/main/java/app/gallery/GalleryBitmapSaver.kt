/*
 * Compresses a bitmap into an output stream at quality 100, picking the compression format from a
 * MIME type. The stream is closed by use once compression returns or throws.
 */
package app.gallery

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import app.permission.PermissionManager
import java.io.OutputStream

class GalleryBitmapSaver(
    val context: Context,
    val permissionManager: PermissionManager,
    val saveBitmapToGalleryPermissionsUseCase: StoragePermissionsProvider
) {

    companion object {
        // Writes the bitmap in the format named by the MIME type and always closes the stream.
        @JvmStatic
        fun compressBitmap(
            saver: GalleryBitmapSaver,
            bitmap: Bitmap,
            mimeType: String,
            stream: OutputStream
        ) {
            stream.use {
                when (mimeType) {
                    "image/jpeg" -> {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    }
                    "image/png" -> {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    }
                    "image/webp" -> {
                        // WEBP_LOSSLESS exists only from API level 30, so older devices fall back
                        // to the generic WEBP format.
                        if (Build.VERSION.SDK_INT >= 30) {
                            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, stream)
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)
                        }
                    }
                    else -> {
                        // The throw happens inside use, so an unsupported type such as "image/gif"
                        // still closes the stream before the exception leaves the method.
                        throw IllegalArgumentException(
                            "Only JPEG, PNG and WEBP formats are supported!"
                        )
                    }
                }
            }
        }
    }
}
