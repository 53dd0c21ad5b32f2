/*
 * Reports whether the local file exists, and the link argument is ignored.
 */
package app.fs.util

import link.ResolvedLink
import java.io.File

class FileExistsLambda : suspend (ResolvedLink, File) -> Boolean {

    override suspend operator fun invoke(link: ResolvedLink, file: File): Boolean {
        return file.exists()
    }
}
