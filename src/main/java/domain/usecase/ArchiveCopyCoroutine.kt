/*
 * Moves the files of a set of mounts into one target directory and returns a copy of the target's
 * link. Entries are first de-duplicated by name. Any entry without a children set stops the whole
 * run with IllegalArgumentException. Each non-directory child is then copied by stream to the same
 * relative path under the target, and its source is deleted. The returned link takes its locale
 * from the first entry of the original, undeduplicated list, or null when that list is empty.
 */
package domain.usecase

import app.link.nav.copyLink
import app.link.nav.linkToFile
import app.util.either.getOrThrow
import app.model.RootMount
import app.ui2.InteropUtils
import link.ResolvedLink
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ArchiveCopyCoroutine(
    val targetDir: ResolvedLink,
) : suspend (List<RootMount>) -> ResolvedLink {
    override suspend fun invoke(entries: List<RootMount>): ResolvedLink {
        // Resolves the target once up front; every child path below is rebuilt relative to this
        // directory.
        val file = targetDir.linkToFile().getOrThrow()
        val distinctByName = InteropUtils.distinctByName(entries)
        // Walk the entries from last to first, moving their files into the target directory.
        val listIterator = distinctByName.listIterator(distinctByName.size)
        while (true) {
            if (!listIterator.hasPrevious()) {
                break
            }
            val entry = listIterator.previous()
            // Acts as a requirement check: an entry with no children set aborts the whole move,
            // including entries not yet visited.
            if (entry.childrenSet == null) {
                val s = "Failed requirement.".toString()
                throw IllegalArgumentException(s)
            }
            val entryRoot = entry.link.linkToFile().getOrThrow()
            // An entry whose root already is the target is skipped, so its files are never copied
            // onto themselves and then deleted.
            if (entryRoot != file) {
                for (child in entry.childrenSet!!) {
                    val source = child.linkToFile().getOrThrow()
                    if (!source.isDirectory) {
                        // Example: root /m/a and source /m/a/x/y.txt give "x/y.txt", so the target
                        // becomes <target>/x/y.txt.
                        val relativePath = source.toRelativeString(entryRoot)
                        val target = file.resolve(relativePath)
                        target.mkdirs()
                        if (!source.exists()) {
                            throw NoSuchFileException(source, null, "The source file doesn't exist.")
                        }
                        if (target.exists() && !target.delete()) {
                            throw FileAlreadyExistsException(
                                source,
                                target,
                                "Tried to overwrite the destination, but failed to delete it.",
                            )
                        }
                        if (!source.isDirectory) {
                            target.parentFile?.mkdirs()
                            // The buffer is 8192 bytes; `use` closes both streams even when the
                            // copy throws.
                            FileInputStream(source).use { input ->
                                FileOutputStream(target).use { output ->
                                    input.copyTo(output, 8192)
                                }
                            }
                        } else if (!target.mkdirs()) {
                            throw FileSystemException(source, target, "Failed to create target directory.")
                        }
                        // Deleting the source after a successful copy turns the copy into a move.
                        source.delete()
                    }
                }
            }
        }
        val firstEntry = entries.firstOrNull()
        // Uses `entries`, not the de-duplicated list, so the locale comes from the caller's first
        // mount.
        return targetDir.copyLink(firstEntry?.locale, null)
    }
}
