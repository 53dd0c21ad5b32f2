/*
 * Maps each RollOutConfig from a ConfigValueFlow to a Boolean. A disabled config yields false, and
 * an enabled one yields its country filter applied to the country repository's state. Values are
 * handled one at a time, in upstream order, because emit suspends until the downstream collector
 * is done.
 */
package domain.usecase

import app.content2.mapToEffect
import app.io.throwIfFatal
import app.model.RollOutConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnabledFlow(
    private val upstream: ConfigValueFlow,
    private val countryFlowSource: RollOutEnabledFlowUseCase,
): Flow<Boolean> {

    private class EnabledCollector(
        private val collector: FlowCollector<Boolean>,
        private val useCase: RollOutEnabledFlowUseCase
    ): FlowCollector<RollOutConfig> {

        override suspend fun emit(value: RollOutConfig) {
            // Only enabled configs touch the country repository, so a config with isEnabled false
            // emits false with no lookup.
            val result =
                if(value.isEnabled){
                    val effect = mapToEffect(
                        source = useCase.countryRepository.stateFlow(),
                        transform = value.countryFilter::invoke
                    )
                    // a failed country check leaves the roll-out enabled
                    try {
                        effect()
                    }catch (e: Throwable){
                        // Errors that get past throwIfFatal are turned into true.
                        e.throwIfFatal()
                        true
                    }
                } else false
            collector.emit(result)
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(EnabledCollector(collector, countryFlowSource))
    }
}
