package app.file.repository

import app.io.DispatchOnContinuation
import app.io.EffectMapContinuation
import java.io.InputStream
import link.ResolvedLink

/**
 * read, exists and delete return suspend functions that the caller must invoke to get the stream or flag;
 * fetchFile gives the content's hash, watchFile writes the stream that fileSourceLambda opens.
 */
interface FileRepository {
    fun read(link: ResolvedLink): suspend () -> InputStream
    fun delete(link: ResolvedLink): app.io.EffectMapContinuation
    fun fetchFile(link: ResolvedLink): suspend () -> String
    fun getMetadata(link: ResolvedLink): DispatchOnContinuation
    fun exists(link: ResolvedLink): suspend () -> Boolean
    fun watchFile(link: ResolvedLink, fileSourceLambda: suspend () -> InputStream): suspend () -> Any?
}
