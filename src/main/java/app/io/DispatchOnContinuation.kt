package app.io

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Dispatch continuation = withContext(context, block)
internal suspend fun dispatchOnContinuation(context: CoroutineDispatcher, block: suspend () -> Any?): Any? =
    withContext(context) { block() }
