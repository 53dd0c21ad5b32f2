package app.file.repository

import app.files.HexMapper
import app.files.WriteBracket
import app.io.DispatchOnContinuation
import app.io.EffectMapContinuation
import java.io.InputStream
import link.ResolvedLink

/**
 * readContent and checkIsDirectory return suspend functions that the caller must invoke to get the
 * stream or flag.
 */
interface FileRepository {
    fun readContent(link: ResolvedLink): suspend () -> InputStream
    fun openSource(link: ResolvedLink): app.io.EffectMapContinuation
    fun fetchFile(link: ResolvedLink): HexMapper
    fun getMetadata(link: ResolvedLink): DispatchOnContinuation
    fun checkIsDirectory(link: ResolvedLink): suspend () -> Boolean
    fun watchFile(link: ResolvedLink, block: (Any?) -> Any?): WriteBracket
}
