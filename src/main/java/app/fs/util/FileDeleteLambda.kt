package app.fs.util

import link.ResolvedLink
import java.io.File

class FileDeleteLambda : suspend (ResolvedLink, File) -> Boolean {

    /**
     * Returns the deleteRecursively result; the link is not used here.
     */
    override suspend operator fun invoke(link: ResolvedLink, file: File): Boolean {
        return file.deleteRecursively()
    }
}
