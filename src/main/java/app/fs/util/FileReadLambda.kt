/*
 * Opens an input stream on the local file, and the caller must close it.
 */
package app.fs.util

import link.ResolvedLink
import java.io.File
import java.io.InputStream

class FileReadLambda : suspend (ResolvedLink, File) -> InputStream {

    override suspend operator fun invoke(link: ResolvedLink, file: File): InputStream {
        return file.inputStream()
    }
}
