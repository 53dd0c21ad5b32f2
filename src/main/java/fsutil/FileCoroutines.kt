package fsutil

import android.content.Context
import link.ResolvedLink
import java.io.InputStream

/** The "read_text" handler of an asset link: the asset's whole text (Context.fileReadText). */
class FileReadTextCoroutine(private val context: Context) : suspend (ResolvedLink, String) -> String {
    override suspend fun invoke(link: ResolvedLink, path: String): String = context.fileReadText(path)
}

/** The "read" handler of an asset link: the asset's stream, which the caller closes (Context.fileRead). */
class FileReadCoroutine(private val context: Context) : suspend (ResolvedLink, String) -> InputStream {
    override suspend fun invoke(link: ResolvedLink, path: String): InputStream = context.fileRead(path)!!
}

/** The "exists" handler of an asset link: whether the asset opens (Context.fileExists). */
class FileExistsCoroutine(private val context: Context) : suspend (ResolvedLink, String) -> Boolean {
    override suspend fun invoke(link: ResolvedLink, path: String): Boolean = context.fileExists(path)
}
