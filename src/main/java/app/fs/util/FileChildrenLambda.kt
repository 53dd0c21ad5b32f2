/*
 * Lists a directory's immediate entries as links made by the held LinkSource, in the shape of
 * fileBase's file handler.
 */
package app.fs.util

import app.link.nav.linkOfFile
import app.util.either.getOrThrow
import link.LinkSource
import link.ResolvedLink
import java.io.File

class FileChildrenLambda(
    private val source: LinkSource
) : suspend (ResolvedLink, File) -> List<ResolvedLink> {

    override suspend operator fun invoke(link: ResolvedLink, file: File): List<ResolvedLink> {
        if (!file.isDirectory) {
            return emptyList()
        }
        // listFiles can return null, for example on an I/O error, and that case also gives an
        // empty list.
        return file.listFiles()?.map { child ->
            source.linkOfFile(child).getOrThrow()
        } ?: emptyList()
    }

}
