/*
 * Returns a deferred src-to-dst conversion, or null when unsupported.
 */
package file.convert

import java.io.File

internal interface FileConverter {

    fun getOrNull(src: File, dst: File): (suspend () -> File)?
}
