/*
 * Captures ButtonBinderHolder as a runtime Kodein type via its superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.billing.paywall.ButtonBinderHolder

class BindingsTypeToken11 : org.kodein.type.TypeReference<ButtonBinderHolder>()
