/*
 * Wraps an open stream as a function that returns that same stream on every call.
 */
package app.files

import java.io.InputStream

class StreamSupplier(private val stream: InputStream) : (() -> InputStream) {
    override fun invoke(): InputStream = stream
}
