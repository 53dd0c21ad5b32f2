/*
 * Converts an image file to another format by decoding it with ImageDecoder and re-encoding the
 * bitmap at quality 100 into the destination file. The target format is looked up from the
 * destination extension in the companion's map.
 */
package imaging

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import androidx.annotation.RequiresApi
import file.convert.AbstractFileConverter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class ImageConverter(
    srcExtensions: Set<String>,
    dstExtensions: Set<String>,
    minSdkVersion: Int
) : AbstractFileConverter(srcExtensions, dstExtensions, minSdkVersion) {

    companion object {
        /**
         * A webp target is lossless from API 30 up and plain WEBP below; unlisted extensions are
         * absent, so getValue in convert throws for them.
         */
        @RequiresApi(android.os.Build.VERSION_CODES.P)
        val formats: Map<String, Bitmap.CompressFormat> = mapOf(
            "png" to Bitmap.CompressFormat.PNG,
            "jpg" to Bitmap.CompressFormat.JPEG,
            "jpeg" to Bitmap.CompressFormat.JPEG,
            "webp" to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                Bitmap.CompressFormat.WEBP_LOSSLESS else Bitmap.CompressFormat.WEBP
        )
    }

    @RequiresApi(android.os.Build.VERSION_CODES.P)
    override suspend fun convert(src: File, dst: File, dstExtension: String) {
        val source = ImageDecoder.createSource(src)
        // Decode failures are rethrown with the source file name.
        val bitmap = try {
            ImageDecoder.decodeBitmap(source)
        } catch (e: java.io.IOException) {
            throw IOException("Failed to create bitmap from ${src.name}", e)
        }
        java.io.FileOutputStream(dst).use { os ->
            bitmap.compress(formats.getValue(dstExtension), 100, os)
        }
    }
}
