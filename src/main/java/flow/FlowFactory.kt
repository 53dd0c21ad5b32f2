/*
 * Declares one contract for building the GridFragment state, action, event and producer objects, a
 * ModuleFlag and a TelleZoUseCase. The callback parameters are star-projected Function types, so
 * implementations receive them untyped.
 */
package flow

import options.FlowOptions.Options

interface FlowFactory {

    fun createStateFlow(initializer: Function1<*, *>) : GridFragment.StateFlow

    fun createEmptyState() : GridFragment.EmptyState

    fun createActionFlow(handler: Function1<*, *>) : GridFragment.ActionFlow

    fun createActionChannel() : GridFragment.ActionChannel

    fun createSharedFlow(
        parent: FlowScope,
        config: FlowConfig,
        options: Options
    ) : ModuleFlag

    fun createFlowBuilder(fib: Function0<*>) : TelleZoUseCase

    fun createEventProducer(factory: Function0<*>) : GridFragment.EventProducer

    fun createStateProducer(factory: Function0<*>): GridFragment.StateProducer
}
