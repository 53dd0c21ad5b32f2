/*
 * Kodein type token for SceneBinderHolder; subclassing preserves the type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.billing.paywall.SceneBinderHolder

class BindingsTypeToken10 : org.kodein.type.TypeReference<SceneBinderHolder>()
