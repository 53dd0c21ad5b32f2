/*
 * Decodes the whole source image into a Bitmap and compresses it at quality 100 into the output
 * file, in the format the companion table gives for outputExtension.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import file.convert.AbstractFileConverter
import java.io.File
import java.io.IOException

/** Converts between bitmap file formats (e.g. PNG to JPEG) */
internal class BitmapFileConverter(
    sourceExtensions: Set<String>,
    outputExtensions: Set<String>,
    supportedSdkInt: Int,
) : AbstractFileConverter(sourceExtensions, outputExtensions, supportedSdkInt) {

    override suspend fun convert(source: File, output: File, outputExtension: String) {
        // A null decode result and a thrown IOException both end as an IOException naming the
        // source file; the caught exception is kept as the cause.
        val bitmap = try {
            BitmapFactory.decodeFile(source.path)
        } catch (e: IOException) {
            throw IOException("Failed to create bitmap from ${source.name}", e)
        } ?: throw IOException("Failed to create bitmap from ${source.name}")
        output.outputStream().use {
            // getValue throws NoSuchElementException for any extension that is not a key of
            // formats.
            bitmap.compress(formats.getValue(outputExtension), 100, it)
        }
    }

    companion object {
        /**
         * On SDK 30 and later, webp maps to WEBP_LOSSLESS; below that, it maps to the deprecated
         * WEBP.
         */
        private val formats = mapOf(
            "png" to Bitmap.CompressFormat.PNG,
            "jpg" to Bitmap.CompressFormat.JPEG,
            "jpeg" to Bitmap.CompressFormat.JPEG,
            "webp" to if (Build.VERSION.SDK_INT >= 30)
                Bitmap.CompressFormat.WEBP_LOSSLESS
            else
                @Suppress("deprecation") Bitmap.CompressFormat.WEBP,
        )
    }
}
