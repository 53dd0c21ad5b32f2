package recording.restriction

import app.flow.LiveValue
import app.restriction.RestrictionKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Represents a flow that emits the combined restriction value based on the provided restrictions.
 *
 * @param source The LiveValue instance containing the restrictions map.
 */
class RestrictionFlow(
    private val source: LiveValue<Map<RestrictionKey, Int>>,
) : Flow<Int> {
    /**
     * This is emitted when no key holds a restriction.
     */
    private val defaultRestriction = 0

    /**
     * Collects the combined restriction value and emits it to the provided FlowCollector.
     *
     * @param collector The FlowCollector to collect the restriction value.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        // One combined value is emitted for every map the source emits, so equal results can
        // repeat.
        source.collect(RestrictionCollector(collector, defaultRestriction))
    }

    /**
     * A custom FlowCollector implementation that collects map values and emits the combined restriction value.
     *
     * @param collector The FlowCollector to emit the combined restriction value.
     * @param defaultRestriction The default restriction value to be emitted if no restrictions are present.
     */
    private class RestrictionCollector(
        private val collector: FlowCollector<Int>,
        private val defaultRestriction: Int,
    ) : FlowCollector<Map<RestrictionKey, Int>> {
        /**
         * Emits the combined restriction value to the provided FlowCollector.
         *
         * @param value The map of restrictions.
         */
        override suspend fun emit(value: Map<RestrictionKey, Int>) {
            // All flags are OR-ed together, so any key setting a bit keeps it set. For example,
            // {a=1, b=0} gives 1, and an empty map gives the default.
            val result = value.values.reduceOrNull { acc, restriction -> acc or restriction } ?: defaultRestriction
            collector.emit(result)
        }
    }
}
