package app.content2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Runs [block] in this context (the IO context its callers hand in) and returns its result. */
suspend fun <T> CoroutineContext.withIoContext(block: suspend () -> T): T = withContext(this) { block() }
