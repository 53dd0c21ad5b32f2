/*
 * Declares the shared Kodein module whose contents are filled in by AndroidContextBindings.
 */
package di.android

import org.kodein.di.DI.Module as ModuleRef

val contextTranslators = ModuleRef("\u2063androidXContextTranslators", init = AndroidContextBindings)
