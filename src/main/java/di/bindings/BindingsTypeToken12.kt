/*
 * Kodein type key for PaywallScreenFactory, held by the TypeReference subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import paywall2.PaywallScreenFactory

class BindingsTypeToken12 : org.kodein.type.TypeReference<PaywallScreenFactory>()
