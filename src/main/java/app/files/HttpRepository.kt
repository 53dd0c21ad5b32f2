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
import effects.mapEffect
import httpclient.HttpClientConfig
import java.io.InputStream
import kotlin.coroutines.Continuation
import link.LinkSource
import link.ResolvedLink

class HttpRepository(
    private val linkFactory: LinkSource,
    private val httpClient: HttpClientConfig
) : FileRepository {

    override fun checkIsDirectory(link: ResolvedLink): Function1<Continuation<in Boolean>, Any?> {
        // Uses the "exists" operation, with the request bound to this repository's httpClient.
        return successIO(link).run { fileBase(this, "exists", FileExistsLambda(), FileExistsRequest(httpClient)) }
    }

    override fun readContent(link: ResolvedLink): Function1<Continuation<in InputStream>, Any?> {
        // Read and children go through fileBaseDefaultWeb, which takes no request object, unlike
        // exists and delete.
        return successIO(link).run { fileBaseDefaultWeb(this, "read", FileReadLambda()) }
    }

    override fun delete(link: ResolvedLink): EffectMapContinuation {
        val deleteEffect = successIO(link).run { fileBase(this, "delete", FileDeleteLambda(), FileDeleteRequest(httpClient)) }
        // The raw delete result is passed through FileDeleteCheck before callers see it.
        return deleteEffect.mapEffect(FileDeleteCheck())
    }

    override fun getMetadata(link: ResolvedLink): DispatchOnContinuation {
        return successIO(link).run { fileBaseDefaultWeb(this, "children", FileChildrenLambda(linkFactory)) }
    }

    override fun fetchFile(link: ResolvedLink): HexMapper {
        // Builds on readContent, so the same read effect feeds Sha1Bracket, and HexMapper wraps
        // that result.
        val sha1 = readContent(link).run { Sha1Bracket(this, null) }
        return HexMapper(sha1, null)
    }

    override fun watchFile(link: ResolvedLink, inputStreamIo: Function1<Continuation<*>, Any?>): WriteBracket {
        return WriteBracket(null, inputStreamIo, link, true)
    }
}
