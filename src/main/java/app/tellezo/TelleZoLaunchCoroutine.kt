/*
 * Keeps a TelleZo token fresh: each new key fetches a token, and each token, rechecked after
 * connectivity changes, schedules a forced refresh before it expires.
 */
package app.tellezo

import app.io.asEffect
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal suspend fun CoroutineScope.launchTelleZo(
    useCase: TelleZoUseCase
) {
    // A null device id gives a null key, so nothing is fetched until an id exists.
    combine(
        useCase.keyFlow,
        useCase.populatorsFlow
    ) { deviceId, populators -> deviceId?.let { TelleZoUseCase.Key(it, populators) } }
        .distinctUntilChanged()
        .onEach {
            if (it != null) useCase.obtainLatestToken(it)
        }.launchIn(this)

    // onStart emits once so a token is handled before any connectivity event arrives.
    combine(
        useCase.latestToken,
        useCase.connectivityService.observe().onStart { emit(Unit) }.debounce(100L)
    ) { token, _ -> token }
        .collectLatest {
            // collectLatest cancels a pending refresh wait when a newer value arrives.
            it ?: return@collectLatest
            val latestToken = it.io.asEffect().invoke().getOrNull()?.value?.token

            // Refresh the token five seconds before it expires.
            latestToken?.millisToTokenExpiry()
                ?.let { millis ->
                    delay((millis - 5000L).milliseconds)
                    // With 12000 ms left the wait is 7000 ms; with under 5000 ms left the refresh
                    // runs at once.
                    useCase.obtainLatestToken(force = true)
                }
        }
}
