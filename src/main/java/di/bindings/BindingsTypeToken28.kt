/*
 * Another Kodein type token for FlagHolder, captured by the subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.paywall2.FlagHolder

class BindingsTypeToken28 : org.kodein.type.TypeReference<FlagHolder>()
