package garnelin

import link.ResolvedLink

/**
 * Loads the files from [upstream], skips directory entries, prefixes each path with [folderName],
 * drops the ".complete" marker and macOS metadata entries and returns the paths sorted.
 */
suspend fun getFiles(upstream: suspend () -> List<ResolvedLink>, folderName: String): List<String> {
    return upstream()
        .filterNot { it.path.endsWith('/') }
        .map { folderName + it.path }
        .filterNot {
            // These checks see prefixed paths: with folderName "p/", the entry "x/.DS_Store"
            // becomes "p/x/.DS_Store" and is dropped.
            it == folderName + ".complete"
                    || it.contains("__MACOSX/")
                    || it.endsWith(".DS_Store")
        }
        .sorted()
}
