/*
 * Another runtime type token for FlowProvider, captured through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import domain.repository.FlowProvider
import org.kodein.type.TypeReference

class BindingsTypeToken30 : TypeReference<FlowProvider>()
