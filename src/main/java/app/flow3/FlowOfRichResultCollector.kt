package app.flow3

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Builds a flow that runs [mapBlock] in a [RichResultScope] and sends its value as a
 * successful [Result]. If [mapBlock] throws [AbortException], nothing is sent.
 *
 * @param T The result type.
 * @return A flow of the result of [mapBlock].
 */
internal fun <T : Any> flowOfRichResult(
    mapBlock: suspend RichResultScope<T>.() -> T
): Flow<Result<T>> = channelFlow {
    val richResultScope: RichResultScope<T> = RichResultScope(this)
    val result: T = try {
        richResultScope.mapBlock()
    } catch (e: AbortException) {
        // Returning ends the flow normally, so collectors see completion and no Result.
        return@channelFlow
    }

    safeSend(Result.Success(result))
}
