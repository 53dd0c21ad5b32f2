/*
 * Decodes a source as an animated image for Coil when a request opts in through a Boolean extra
 * and a probe of the file reports animation. The factory runs both checks, then builds a decoder
 * on the same source.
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

class AnimatedImageDecoder(private val source: ImageSource) : Decoder {
    /**
     * Reads the whole source into memory; the false flag marks the result as not sampled.
     */
    override suspend fun a(): DecodeResult {
        val buffer = ByteBuffer.wrap(source.O0().C())

        val image = t_2.b(B3.a_2(BufferSource(buffer)))

        return DecodeResult(image, false)
    }

    class Factory : Decoder.a_2 {
        override fun a(result: SourceFetchResult, options: coil3.request.Options, imageLoader: ImageLoader): Decoder? {
            // Only an explicit true enables this; a missing or false extra returns null, so other
            // decoders get the source.
            val disabled = options.j.a[Extras.Key<Boolean>("pelvorix_animation")] != true

            return if (disabled) {
                null
            } else {
                // Open a stream to the file.
                val fileUrl = result.a.Z().a.G()
                var input: FileInputStream? = null

                var isAnimated = false
                try {
                    input = FileInputStream(fileUrl)
                    // Any exception while opening or probing leaves isAnimated false, so the
                    // factory declines instead of failing the request.
                    isAnimated = C3.d_2.a(G3.d_2(input))
                } catch (e: Exception) {
                    // Something bad happened.
                } finally {
                    try {
                        input?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                if (!isAnimated) {
                    null
                } else {
                    AnimatedImageDecoder(result.a)
                }
            }
        }
    }

    class BufferSource(private val buffer: ByteBuffer) : Bd.a_2(0) {
        override fun T(): ByteBuffer? {
            return buffer
        }
    }
}
