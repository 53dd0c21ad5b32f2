package app.fs.util

import link.ResolvedLink
import java.io.File
import java.io.InputStream

class FileReadLambda {

    /**
     * The caller owns the returned stream and must close it.
     */
    suspend operator fun invoke(link: ResolvedLink, file: File): InputStream {
        return file.inputStream()
    }
}
