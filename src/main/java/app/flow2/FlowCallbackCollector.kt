/*
 * Shares one upstream flow among callback listeners, replaying the latest value to each new
 * registration. Each register call starts a collector on the main dispatcher and returns a
 * registration that wraps that collector's scope.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.plus

class FlowCallbackCollector<T>(
  val scope: CoroutineScope,
  val flow: Flow<T>
) {

  /**
   * WhileSubscribed with default arguments stops upstream collection once no collector remains; a
   * replay of one serves late registrants.
   */
  private val stateFlow = flow.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

  fun register(callback: (T) -> Unit): ScopeRegistration {

    // Collect on the main thread under a separate job owned by the returned registration
    val mainScope = scope + SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.Main

    // Runs on the main thread for every emission, starting with the replayed latest value when one
    // exists.
    stateFlow.onEach {
      callback(it)
    }.launchIn(mainScope)

    return ScopeRegistration(mainScope)
  }
}
