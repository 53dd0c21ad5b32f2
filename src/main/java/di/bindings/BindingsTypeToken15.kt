/*
 * Captures FlagHolder as a runtime type for Kodein via subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.paywall2.FlagHolder

class BindingsTypeToken15 : org.kodein.type.TypeReference<FlagHolder>()
