/*
 * Turns an Either stream into loaded parental settings screens: each successful upstream value
 * starts a new load through the mapper.
 */
package presentation.feature.settings2

import app.io.asEffect
import arrow.core.Either
import domain.repository.StoreFlows as SettingsResultMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link as SettingsLink
import parental.ParentalSettingsScreen

// On success the upstream value is replaced by the result of the mapper's effect; failures pass through.
internal class SettingsEitherFlow constructor(
    private val upstream: Flow<Either<Throwable, Any?>>,
    private val settingsProvider: SettingsLink,
    private val mapper: SettingsResultMapper
) : Flow<Either<Throwable, ParentalSettingsScreen>> {

    override suspend fun collect(
        collector: FlowCollector<Either<Throwable, ParentalSettingsScreen>>
    ) = upstream.collect(
        object : FlowCollector<Either<Throwable, Any?>> {
            override suspend fun emit(
                value: Either<Throwable, Any?>
            ) = when (value) {
                is Either.Right -> {
                    // The Right payload itself is ignored and only its arrival counts, so every
                    // success triggers a separate load and its result is emitted in upstream
                    // order.
                    val effect = mapper.loadTalmeNoSettings(settingsProvider).asEffect()
                    // Emitting suspends until the downstream collector returns, so the next
                    // upstream value is not collected until this result has been handled.
                    collector.emit(
                        effect()
                    )
                }

                is Either.Left ->
                    collector.emit(value)
            }
        }
    )
}
