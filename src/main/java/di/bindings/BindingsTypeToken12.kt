package di.bindings

import paywall2.PaywallScreenFactory

/**
 * Captures PaywallScreenFactory so Kodein can match bindings by this type.
 */
class BindingsTypeToken12 : org.kodein.type.TypeReference<PaywallScreenFactory>()
