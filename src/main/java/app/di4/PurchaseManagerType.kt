package app.di4

import domain.repository.FlowProvider
import org.kodein.type.TypeReference

/**
 * Captures FlowProvider as a full generic type token for Kodein bindings.
 */
class PurchaseManagerType : TypeReference<FlowProvider>() {
}
