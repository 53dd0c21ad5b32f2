package preview

import app.io.IO
import app.serial.PreviewGenerator
import link.Link
import link.LinkResolver
import link.ResolvedLink

/**
 * A preview generator that resolves an app link (one of the mediabox scheme; any other, such as the
 * file or http link that a resolver gave, is taken as it is), then hands it with a request from its
 * serializer to [doProcessing], which gives the preview's bytes (or throws).
 */
abstract class BasePreviewGenerator<R : AutoCloseable>(
    private val linkResolver: LinkResolver,
    private val serializerFactory: RequestSerializer<R>,
) : PreviewGenerator {

    protected abstract suspend fun doProcessing(request: R, link: Link): ByteArray

    override fun getPreviewIo(resolvedLink: ResolvedLink): IO<ByteArray?> = {
        val link: Link = if (resolvedLink.isValid()) linkResolver.resolve(resolvedLink)() else resolvedLink
        serializerFactory.run { request -> doProcessing(request, link) }
    }
}
