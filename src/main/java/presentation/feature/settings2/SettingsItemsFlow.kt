/*
 * Sits after SettingsEitherFlow and turns each loaded screen into one flat list, asking the view
 * model to expand each of its items.
 */
package presentation.feature.settings2

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import parental.ParentalSettingsScreen
import parental.ParentalSettingsScreen.ParentalSettingsItem

// Expands every item of a successfully loaded screen into one flat list; failures pass through.
internal class SettingsItemsFlow constructor(
    private val upstream: SettingsEitherFlow,
    private val viewModel: PreferenceItemViewModelImpl
) : Flow<Either<Throwable, List<ParentalSettingsItem>>> {

    override suspend fun collect(
        collector: FlowCollector<Either<Throwable, List<ParentalSettingsItem>>>
    ) = upstream.collect(
        object : FlowCollector<Either<Throwable, ParentalSettingsScreen>> {
            override suspend fun emit(
                value: Either<Throwable, ParentalSettingsScreen>
            ) = collector.emit(
                when (value) {
                    is Either.Right ->
                        Either.Right(value.value.items.flatMap { viewModel.expandItem(it) })

                    is Either.Left ->
                        value
                }
            )
        }
    )
}
