package di.bindings

import app.billing.paywall.ButtonBinderHolder

/**
 * Kodein type token for ButtonBinderHolder, read from the generic superclass.
 */
class BindingsTypeToken11 : org.kodein.type.TypeReference<ButtonBinderHolder>()
