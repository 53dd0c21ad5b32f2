package di.android

import app.types.ModuleRef

/**
 * Wraps AndroidContextBindings under this name; ApplicationModuleBindings imports it.
 */
val contextTranslators = ModuleRef("\u2063androidXContextTranslators", AndroidContextBindings)
