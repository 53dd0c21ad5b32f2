/*
 * Kodein type key for FlowProvider; the subclass keeps the generic argument readable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import domain.repository.FlowProvider
import org.kodein.type.TypeReference

class BindingsTypeToken06 : TypeReference<FlowProvider>()
