package di.bindings

import app.billing.paywall.SceneBinderHolder

/**
 * Kodein type key for SceneBinderHolder, read from this subclass's superclass.
 */
class BindingsTypeToken21 : org.kodein.type.TypeReference<SceneBinderHolder>()
