/*
 * Another type key for FactoryHolder; the TypeReference subclass preserves its argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import org.kodein.type.TypeReference
import app.purchase.stub.FactoryHolder

class BindingsTypeToken04 : TypeReference<FactoryHolder>()
