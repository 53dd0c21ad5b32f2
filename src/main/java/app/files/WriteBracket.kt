package app.files

import app.fs.util.FileWriteLambda
import app.fs.util.fileBaseDefaultWeb
import app.io.successIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import link.ResolvedLink
import java.io.IOException
import java.io.InputStream

suspend fun writeBracket(
    link: ResolvedLink,
    block: suspend () -> InputStream,
    append: Boolean,
): Any? {
    // Opens the stream, writes it to the link and closes it afterwards, also when writing fails
    val stream = block()
    return try {
        // The already opened stream is handed over through StreamSupplier; closing it stays here.
        fileBaseDefaultWeb(successIO(link), "write", FileWriteLambda(append, StreamSupplier(stream)))()
    } finally {
        // Close still runs when the coroutine is cancelled, on the IO dispatcher because it may
        // block.
        withContext(NonCancellable) {
            withContext(Dispatchers.IO) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    // a failed close is ignored
                }
            }
        }
    }
}
