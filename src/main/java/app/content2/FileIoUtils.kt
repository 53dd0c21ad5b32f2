package app.content2

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt as roundFloatToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.runBlocking as blockOn
import kotlinx.coroutines.withContext as switchTo

/**
 * The coroutine steps that the effect taps, repositories and players run their side work through:
 * a block on another context (the caller waits for it), a block launched without waiting, and a
 * blocking read for callers that are not suspending.
 */
object FileIoUtils {
    /** Runs [block] on [context] and returns its result. */
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        switchTo(context, block)

    suspend fun <T> wrap(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        switchTo(context, block)

    suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        switchTo(context, block)

    suspend fun <T> runInContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        switchTo(context, block)

    suspend fun <T> runIo(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        switchTo(context, block)

    /** Blocks the calling thread until [block] returns. */
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = blockOn(block = block)

    /** Starts [block] in [scope] without waiting for it. */
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launchIn(block = block)

    /** Starts [block] on a new scope over [context] without waiting for it. */
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        CoroutineScope(context).launchIn(block = block)

    fun roundToInt(value: Float): Int = value.roundFloatToInt()
}
