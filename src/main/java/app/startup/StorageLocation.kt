/*
 * Picks an external files directory for the player cache, preferring a volume that is not
 * emulated, and returns its subdirectory. Returns null when no directories exist.
 */
package app.startup

import android.content.Context
import android.os.Environment
import java.io.File

fun findExternalCacheDir(context: Context): File? {
    val clazz = "wb_exoplayer_cache/"
    return context.getExternalFilesDirs(null).filterNotNull().sortedWith { a, b ->
        compareValues(a.absolutePath, b.absolutePath)
    }.run {
        this.firstOrNull {
            try {
                !Environment.isExternalStorageEmulated(it)
            } catch (e: Throwable) {
                // A volume whose state cannot be read counts as emulated.
                false
            }
        } ?: this.lastOrNull()
    }?.resolve(clazz)
}
