package app.animation

import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import coil3.Extras
import coil3.ImageLoader
import app.core.t_2
import w2.f_2
import w2.h_2
import w2.p_2
import y2.o_2

class AnimatedImageDecoder(private val source: p_2) : h_2 {
    override suspend fun a(): f_2 {
        // The whole source is read into memory and wrapped, so decoding works from this buffer and
        // not from the probed file.
        val buffer = ByteBuffer.wrap(source.O0().C())

        val image = t_2.b(B3.a_2(BufferSource(buffer)))

        return f_2(image, false)
    }

    class Factory : h_2.a_2 {
        override fun a(result: o_2, options: H2.p_2, imageLoader: ImageLoader): h_2? {
            // The option must be present and true; a missing key counts as disabled, and the
            // factory then returns null.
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
                    // factory declines instead of failing.
                    isAnimated = C3.d_2.a(G3.d_2(input))
                } catch (e: Exception) {
                    // Something bad happened.
                } finally {
                    try {
                        // input is still null if the open threw; closing in finally releases the
                        // stream on both paths.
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
