/*
 * Emits the cast connection state when requested; otherwise emits a single false.
 */
package player

import kotlinx.coroutines.flow.flowOf

suspend fun PlayerViewModelImpl.flatMapLatestCoroutine1(request: Boolean) =
    if (request) CastConnectionFlow(castConnectedFlow.observe()) else flowOf(false)
