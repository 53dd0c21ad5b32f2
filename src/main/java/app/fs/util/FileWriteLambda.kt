package app.fs.util

import link.ResolvedLink
import java.io.File
import java.io.InputStream

class FileWriteLambda(
    private val overwrite: Boolean,
    private val streamProvider: () -> InputStream
) : suspend (ResolvedLink, File) -> Unit {
    override suspend operator fun invoke(link: ResolvedLink, file: File) {
        // An existing file is deleted first when overwrite is set and refused otherwise. Parent
        // directories are created only for new files.
        if (file.exists()) {
            if (overwrite) {
                file.delete()
            } else {
                throw IllegalStateException("File '$file' exists and overwriting is disabled!")
            }
        } else {
            file.parentFile?.mkdirs()
        }

        // streamProvider is called only after the checks, and both streams are closed even if copyTo
        // throws.
        streamProvider().use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }
}
