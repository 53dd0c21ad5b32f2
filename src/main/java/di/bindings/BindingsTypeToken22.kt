/*
 * Another type token for ButtonBinderHolder, captured by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.billing.paywall.ButtonBinderHolder

class BindingsTypeToken22 : org.kodein.type.TypeReference<ButtonBinderHolder>()
