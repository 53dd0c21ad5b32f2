/*
 * Builds a cache key for file-scheme or scheme-less data that carries the file's last-modified
 * time, so a file changed in place gets a new key. The key is only made when the
 * appendModifiedTimeKey option is on and the data is not an android_asset file URI; in every other
 * case it returns null.
 */
package app.image.key

import app.core.CacheKey
import app.core.getExtraOrDefault
import app.http.body.ContentSpanEntry
import files.FilePath
import coil3.request.Options as PlayerState
import app.core.value.RateLimit

internal class FileKeyMapper() : KeyMapper<CacheKey> {

    override fun map(data: CacheKey, options: PlayerState): String? {
        val keyPart3 = data.keyPart3
        // Any data with a scheme other than "file" is rejected at once, and so is data whose
        // keyPart5 is null.
        var key: String? = if (keyPart3 != null && keyPart3 != "file") {
            null
        } else {
            data.keyPart5
        } ?: return null
        val scheme = data.keyPart3
        // A null scheme passes the first test, so scheme-less data qualifies just as "file" data
        // does.
        if ((scheme != "file" || ContentSpanEntry.pathSegments(data).firstOrNull() != "android_asset") && getExtraOrDefault(options, RateLimit.appendModifiedTimeKey)) {
            key = ContentSpanEntry.filePath(data)
            if (key != null) {
                val path = FilePath.of(key, false)
                // The key is the data's string form, a dash, and the modified time read through
                // the options' file system.
                return data.toString() + "-" + options.fileSystem.metadataOf(path).modifiedTime
            }
        }
        return null
    }
}
