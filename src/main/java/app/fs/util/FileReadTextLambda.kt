/*
 * Reads the whole local file into one String, decoded as UTF-8.
 */
package app.fs.util

import link.ResolvedLink
import java.io.File

class FileReadTextLambda : suspend (ResolvedLink, File) -> String {

    override suspend operator fun invoke(link: ResolvedLink, file: File): String {
        return file.readText()
    }
}
