/*
 * Turns a link into PNG bytes of the video frame at time zero. It does this by pointing the
 * MediaMetadataRetriever passed in as the request at the link's location. The retriever subclass
 * is AutoCloseable so it fits the generator's request type.
 */
package app.serial

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import link.Link
import link.LinkResolver
import preview.BasePreviewGenerator
import java.io.ByteArrayOutputStream

class VideoFrameGenerator(
    private val context: Context,
    linkResolver: LinkResolver,
) : BasePreviewGenerator<VideoFrameGenerator.ClosableMetadataRetriever>(
    linkResolver = linkResolver,
    serializerFactory = SequentialSerializerFactory(),
) {

    override suspend fun doProcessing(
        request: ClosableMetadataRetriever,
        link: Link,
    ): ByteArray {
        val scheme = link.scheme
        when {
            // Asset links name a path inside the app's assets. The descriptor's offset and length
            // are needed because the asset may sit inside the package file.
            scheme.startsWith("asset://localhost/") -> {
                val filePath = scheme.removePrefix("asset://localhost/")
                context.assets.openFd(filePath).use {
                    request.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            }
            scheme.startsWith("file://") -> request.setDataSource(
                context.applicationContext,
                Uri.parse(scheme),
            )
            else -> request.setDataSource(scheme, mapOf())
        }

        // A null bitmap, meaning no frame could be read, throws here instead of yielding empty
        // bytes.
        val bitmap = request.getFrameAtTime(0)!!

        val bytes = ByteArrayOutputStream().use {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }

        return bytes
    }

    /**
     * Closing releases the retriever's native resources.
     */
    class ClosableMetadataRetriever : MediaMetadataRetriever(), AutoCloseable {
        override fun close() {
            try {
                release()
            } catch (ex: NoSuchMethodError) {
                release()
            }
        }
    }

}
