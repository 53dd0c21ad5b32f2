package app.fs.util

import androidx.lifecycle.x_2
import link.LinkSource
import link.ResolvedLink
import java.io.File

class FileChildrenLambda(
    private val source: LinkSource
) {

    suspend operator fun invoke(link: ResolvedLink, file: File): List<ResolvedLink> {
        if (!file.isDirectory) {
            return emptyList()
        }
        // listFiles returns null on an I/O error, which yields an empty list. One failing child
        // conversion throws for the whole call.
        return file.listFiles()?.map { child ->
            x_2.n(source, child).getOrThrow()
        } ?: emptyList()
    }

}
