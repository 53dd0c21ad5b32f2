/*
 * Watches the status source and polls the status use case while the last successful check is
 * recent. The polling interval depends on how old that timestamp is. invoke launches the
 * collection in the given scope.
 */
package app.ecommerce.usecase

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

private class StatusLaunchCoroutine(private val useCase: StatusExtendedUseCase) {
  operator fun invoke(scope: CoroutineScope) {
    scope.launch {
      useCase.source
        .map { it.getOrNull()?.warning?.lastOkTimestamp }
        .onEach { lastCheck ->
          if (lastCheck != null) {
            // Refresh every 10 seconds during the first minute, then every minute up to 30 minutes.
            while (isActive) {
              // The age is recomputed on every pass. Because onEach runs sequentially, the next
              // emission is not handled until this loop ends.
              val timeSinceLastCheck = (Clock.System.now() - lastCheck).inWholeSeconds

              when {
                // An age of 45s waits 10 seconds before refreshing, and an age of 120s waits one
                // minute.
                timeSinceLastCheck < 60L -> {
                  delay(10.seconds)
                  useCase.statusUseCase()
                }

                timeSinceLastCheck < 30.minutes.inWholeSeconds -> {
                  delay(1.minutes)
                  useCase.statusUseCase()
                }

                else -> {
                  // Ages of 1800s or more stop polling for this timestamp.
                  break
                }
              }
            }
          }
        }
        .launchIn(this)
    }
  }
}
