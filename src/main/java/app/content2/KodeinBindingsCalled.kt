package app.content2

// The member of the R8-merged holder that the app calls (StartUpIo, DeeplinkManagerImpl); the rest
// stands, unchanged and out of the build, in KodeinBindings.kt.

import app.io.IO
import app.io.timeout

/** This IO, failing with a TimeoutException when it runs longer than [timeoutMillis]. */
fun <T> IO<T>.delayedTask(timeoutMillis: Long): IO<T> =
    timeout(timeoutMillis, this)
