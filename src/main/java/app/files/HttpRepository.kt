/*
 * Exposes file operations on a ResolvedLink over HTTP, each returned as a suspend function or
 * continuation rather than a finished value. Every method wraps the link with successIO and passes
 * it to fileBase or fileBaseDefaultWeb with an operation name and a lambda. exists and delete also
 * pass a request object built on the shared httpClient. fetchFile is layered on read.
 */
package app.files

import app.file.repository.FileRepository
import app.fs.util.FileChildrenLambda
import app.fs.util.FileDeleteCheck
import app.fs.util.FileDeleteLambda
import app.fs.util.FileDeleteRequest
import app.fs.util.FileExistsLambda
import app.fs.util.FileExistsRequest
import app.fs.util.FileReadLambda
import app.fs.util.fileBase
import app.fs.util.fileBaseDefaultWeb
import app.io.DispatchOnContinuation
import app.io.EffectMapContinuation
import app.io.successIO
import app.io.mapSuspend
import io.ktor.client.HttpClient
import java.io.InputStream
import link.LinkSource
import link.ResolvedLink

class HttpRepository(
    private val linkFactory: LinkSource,
    private val httpClient: HttpClient
) : FileRepository {

    override fun exists(link: ResolvedLink): suspend () -> Boolean {
        return successIO(link).run { fileBase(this, "exists", FileExistsLambda(), FileExistsRequest(httpClient)) }
    }

    override fun read(link: ResolvedLink): suspend () -> InputStream {
        return successIO(link).run { fileBaseDefaultWeb(this, "read", FileReadLambda()) }
    }

    override fun delete(link: ResolvedLink): EffectMapContinuation {
        val deleteEffect = successIO(link).run { fileBase(this, "delete", FileDeleteLambda(), FileDeleteRequest(httpClient)) }
        // The raw delete result is passed through FileDeleteCheck before callers see it.
        return deleteEffect.mapSuspend(FileDeleteCheck())
    }

    /**
     * Uses the "children" operation name, and linkFactory is used only here, passed to the
     * children lambda.
     */
    override fun getMetadata(link: ResolvedLink): DispatchOnContinuation {
        return successIO(link).run { fileBaseDefaultWeb(this, "children", FileChildrenLambda(linkFactory)) }
    }

    override fun fetchFile(link: ResolvedLink): suspend () -> String {
        // Builds on read, so the same read effect feeds sha1Bracket, and hexMapper wraps
        // that result.
        val content = read(link)
        // read(link) runs when fetchFile is called, but sha1Bracket and hexMapper run only when
        // the returned function is invoked.
        return { hexMapper { sha1Bracket(content) } }
    }

    override fun watchFile(link: ResolvedLink, fileSourceLambda: suspend () -> InputStream): suspend () -> Any? {
        // Nothing runs until the returned function is called, and writeBracket always receives
        // true.
        return { writeBracket(link, fileSourceLambda, true) }
    }
}
