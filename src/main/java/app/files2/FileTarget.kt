/*
 * Holds a file, a link-following flag and two mutable status flags.
 */
package app.files2

import java.io.File

class FileTarget (val file: File, val followLinks: Boolean) {
    var pending = false
    var checked = false
}
