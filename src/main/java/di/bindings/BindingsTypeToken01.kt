/*
 * Kodein type token for FactoryHolder; subclassing TypeReference keeps the type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import org.kodein.type.TypeReference
import app.purchase.stub.FactoryHolder

class BindingsTypeToken01 : TypeReference<FactoryHolder>()
