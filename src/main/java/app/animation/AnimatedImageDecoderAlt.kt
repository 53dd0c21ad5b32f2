/*
 * Offers Coil a decoder only when the request's Boolean extra is true and a probe of the file
 * reports animation; that decoder reads the whole source into a ByteBuffer and builds the image
 * through I3.a_2 over AltBufferSource.
 */
package app.animation

import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import coil3.Extras
import coil3.ImageLoader
import app.core.t_2
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult

class AnimatedImageDecoderAlt(private val source: ImageSource) : Decoder {
    override suspend fun a(): DecodeResult {
        val buffer = ByteBuffer.wrap(source.O0().C())

        val image = t_2.b(I3.a_2(AltBufferSource(buffer)))

        return DecodeResult(image, false)
    }

    class AltFactory : Decoder.a_2 {

        override fun a(
            result: SourceFetchResult,
            options: coil3.request.Options,
            imageLoader: ImageLoader,
        ): Decoder? {
            // The early return keeps the file from being opened for requests that did not opt in.
            if (options.j.a[Extras.Key<Boolean>("pelvorix_animation")] != true) {
                return null
            }
            val fileUrl = result.a.Z().a.G()
            var input: FileInputStream? = null

            var isAnimated = false
            try {
                input = FileInputStream(fileUrl)
                // Any failure here, whether opening the file or running the probe, leaves
                // isAnimated false and falls through to null.
                isAnimated = G3.d_2(input).let {
                    J3.m_2.a(it)
                }
            } catch (e: Exception) {
                // Something bad happened.
            } finally {
                try {
                    // Close failures are only printed, so they cannot change the decision.
                    input?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return when (isAnimated) {
                true -> AnimatedImageDecoderAlt(result.a)
                false -> null
            }

        }

    }

    class AltBufferSource(private val buffer: ByteBuffer) : Bd.a_2(0) {
        override fun T(): ByteBuffer? {
            return buffer
        }
    }
}
