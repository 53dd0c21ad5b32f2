/*
 * Runs a local NanoHTTPD server for a link inside a coroutine, beginning at port 36866. Each
 * attempt picks a reader, starts the server, and reports the server address to the callback. The
 * server then stays up until the job is cancelled, when the finally block stops it. A request gets
 * content only if its x-webarchive-authorization header equals the token. The reader resolves the
 * path after the leading slash, either inside a local folder or through the link resolver and file
 * repository.
 */
package app.webserver

import android.webkit.MimeTypeMap
import app.io.asEffect
import app.io.flatMap
import app.io.toResultEffect
import arrow.core.Either
import arrow.core.getOrElse
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.BindException
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.file.repository.FileRepository
import link.LinkResolver
import link.LinkSource
import pelvorix.domain.link.PureLink

/**
 * Serves web archive resources over a local NanoHTTPD server.
 */
class WebServerImpl(
    val linkFactory: LinkSource,
    val linkResolver: LinkResolver,
    val fileRepository: FileRepository
) : ResourceServer {

    override fun serve(scope: CoroutineScope, link: PureLink, token: String, callback: ResourceServer.ServeCallback): Job {
        return scope.launch {
            // restarts the server whenever it stops and moves to the next port when one is taken
            var port = 36866
            while (true) {
                try {
                    // Cancellation ends the loop, because awaitCancellation throws
                    // CancellationException and only BindException is caught. Any other failure
                    // ends the job as well.
                    serve(link, token, callback, port)
                } catch (e: BindException) {
                    port++
                }
            }
        }
    }

    private suspend fun serve(link: PureLink, token: String, callback: ResourceServer.ServeCallback, port: Int) {
        // local file links are read directly, anything else goes through the link resolver
        val reader: ResourceReader =
            (if (URI.create(link.url).scheme == "file") runCatching { FileResourceReader(File(URI.create(link.url))) }.getOrNull() else null)
                ?: FileReaderResolved(linkResolver, fileRepository, link)
        val server = LocalResourceSession(reader, token, port)
        try {
            coroutineScope {
                // The server starts before the callback, so the reported address is already
                // listening. If parsing that address fails, the exception leaves coroutineScope
                // and the finally block still stops the server.
                server.start()
                callback.onServed(linkFactory.source.parseUrl("http://127.0.0.1:$port").getOrElse { throw it })
                awaitCancellation()
            }
        } finally {
            server.stop()
        }
    }

    interface ResourceReader {
        fun read(fileName: String): InputStream
    }

    class FileResourceReader(val file: File): ResourceReader {
        override fun read(fileName: String): InputStream {
            // Both paths are canonicalized, so "..", and symlinks where canonicalization resolves
            // them, cannot escape base. The trailing separator rejects a sibling such as
            // /data/site2 for base /data/site. It also rejects base itself, which is what an empty
            // name resolves to.
            val base = file.canonicalFile
            val resource = File(base, fileName).canonicalFile
            val basePath = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            if (!resource.path.startsWith(basePath) || !resource.exists()) {
                throw IOException("Resource does not exist!")
            }
            return FileInputStream(resource)
        }
    }

    class FileReaderResolved(val linkResolver: LinkResolver, val fileRepository: FileRepository, val dir: PureLink): ResourceReader {
        override fun read(fileName: String): InputStream {
            // runBlocking holds the NanoHTTPD request thread until the parse, resolve and read
            // chain finishes.
            return runBlocking {
                // dir is the folder link (it ends with '/'), so the name parses to the file inside it.
                val action = dir.parseUrl(fileName).toResultEffect().flatMap(linkResolver::resolve).flatMap(fileRepository::read).asEffect()
                when (val result = action()) {
                    is Either.Right -> result.value as InputStream
                    is Either.Left -> throw IOException("Resource does not exist!", result.value as Throwable)
                }
            }
        }
    }

    /**
     * Serves resources from [reader] to requests that carry the matching token.
     */
    class LocalResourceSession(val reader: ResourceReader, val token: String, port: Int): NanoHTTPD(port) {
        override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
            val headers = session.headers
            if (headers["x-webarchive-authorization"] == token) {
                // correct token hints authorized resource
                val fileName = session.uri.substring(1)
                val inputStream = reader.read(fileName)
                // The extension checks are case-sensitive. Other names use Android's MimeTypeMap,
                // then NanoHTTPD's own lookup if that yields null. The response is chunked because
                // the stream length is unknown.
                val result = NanoHTTPD.newChunkedResponse(
                    NanoHTTPD.Response.Status.OK,
                    if (fileName.endsWith(".js", false)) "text/javascript" else if (fileName.endsWith(".html", false)) "text/html" else if (fileName.endsWith(".css", false)) "text/css" else MimeTypeMap.getFileExtensionFromUrl(
                        fileName
                    )?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) } ?: NanoHTTPD.getMimeTypeForFile(session.uri),
                    inputStream
                )
                result.addHeader("x-webarchive-is-local", "true")
                return result
            } else {
                // A wrong or missing token gets an empty 403 response, and no reader is called.
                val forbidden = NanoHTTPD.newFixedLengthResponse(
                    NanoHTTPD.Response.Status.FORBIDDEN,
                    null,
                    null
                )
                // The local marker header is sent on both the allowed and the forbidden response.
                forbidden.addHeader("x-webarchive-is-local", "true")
                return forbidden
            }
        }
    }
}
