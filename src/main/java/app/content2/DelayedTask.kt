package app.content2

import kotlinx.coroutines.withTimeout

/** The task that runs [block] when invoked, cancelled (TimeoutCancellationException) after [timeoutMs]. */
fun delayedTask(timeoutMs: Long, block: suspend () -> Unit): suspend () -> Unit = {
    withTimeout(timeoutMs) { block() }
}
