/*
 * Another Kodein type key for SceneBinderHolder, held by the subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.billing.paywall.SceneBinderHolder

class BindingsTypeToken21 : org.kodein.type.TypeReference<SceneBinderHolder>()
