/*
 * Collector adapter that forwards each value upstream as a Resolved item, paired with the fixed
 * transition definition.
 */
package presentation.feature.navigation

import app.model.TransitionDefinition
import kotlinx.coroutines.flow.FlowCollector

class TransitionFlowCollector<T>(public val upstream: FlowCollector<TransitionDefinition.Resolved>, public val transitionDefinition: TransitionDefinition) : FlowCollector<T> {
    public override suspend fun emit(value: T) {
        // Only the List type is checked at runtime; the Transition2 element type is not.
        @Suppress("UNCHECKED_CAST")
        upstream.emit(
            TransitionDefinition.Resolved(
                transitionDefinition,
                value as List<Transition2>
            )
        )
    }
}
