/*
 * Runs block, writes its value through effect_tap_action on context, and returns that value even
 * when the write fails.
 */
package app.content

import app.io.throwIfFatal as handleNonFatal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import link.Link

internal suspend fun effect_tap(
    block: suspend () -> Any?,
    context: CoroutineContext,
    repository: ContentRepository,
    link: Link,
): Any? {
    val value = block()
    // Only the write is guarded, so anything block throws propagates.
    try {
        withContext(context) {
            effect_tap_action(value, repository, link)
        }
    } catch (t: Throwable) {
        t.handleNonFatal()
    }
    return value
}
