package app.fs.util

import link.ResolvedLink
import java.io.File

class FileReadTextLambda {

    /**
     * Reads the whole file into memory, decoded as UTF-8.
     */
    suspend operator fun invoke(link: ResolvedLink, file: File): String {
        return file.readText()
    }
}
