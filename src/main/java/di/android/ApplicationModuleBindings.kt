/*
 * Builds the application's DI setup by importing the Android context translators and then a module
 * whose bindings come from AndroidModuleBindings for this application.
 */
package di.android

import app.startup.MainApplication
import org.kodein.di.DI.Builder as ModuleBuilder
import org.kodein.di.DI.Module as ModuleRef
import injection.AndroidModuleBindings

class ApplicationModuleBindings(val app: MainApplication) : (ModuleBuilder) -> Unit {
    override fun invoke(p1: ModuleBuilder) {
        p1.import(contextTranslators, false)
        p1.import(ModuleRef("\u2063androidModule", init = AndroidModuleBindings(app)), false)
    }
}
