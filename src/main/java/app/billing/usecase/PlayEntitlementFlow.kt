/*
 * Turns a stream of Result<Boolean> access checks into sets of access categories. Collecting it
 * collects the source through a collector that maps each result and forwards any non-null set
 * downstream.
 */
package app.billing.usecase

import app.model.AccessCategory
import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayEntitlementFlow(
    private val source: Flow<@JvmWildcard Result<Boolean>>
) : Flow<@JvmWildcard Set<AccessCategory>> {

    override suspend fun collect(collector: FlowCollector<Set<AccessCategory>>) {
        source.collect(PlayEntitlementFlowCollector(collector))
    }

    class PlayEntitlementFlowCollector(
        private val downstream: FlowCollector<Set<AccessCategory>>
    ) : FlowCollector<Result<Boolean>> {

        /**
         * Example: Success(true) emits {free, paid}, Success(false) emits {free}, and any other
         * non-loading result also emits {free}.
         */
        override suspend fun emit(value: Result<Boolean>) {
            // Nothing is emitted while loading; any state other than a positive result grants only "free".
            val categories = when (value) {
                is Result.Loading -> null
                is Result.Success ->
                    if (value.data) setOf(AccessCategory("free"), AccessCategory("paid"))
                    else setOf(AccessCategory("free"))
                else -> setOf(AccessCategory("free"))
            }
            // A null set returns without emitting, so downstream sees no value until the first
            // non-loading result.
            categories?.let { downstream.emit(it) }
        }
    }
}
