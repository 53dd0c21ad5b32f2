/*
 * Turns a false delete result into an IllegalStateException through check.
 */
package app.fs.util

class FileDeleteCheck : suspend (Boolean) -> Unit {

    override suspend operator fun invoke(x: Boolean) {
        check(x, lazyMessage = {
            "Failed to delete the file!"
        })
    }
}
