package di.bindings

import domain.repository.FlowProvider
import org.kodein.type.TypeReference

/**
 * Gives Kodein a runtime type token for FlowProvider through its superclass.
 */
class BindingsTypeToken06 : TypeReference<FlowProvider>()
