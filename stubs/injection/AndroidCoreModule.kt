// Stand-in for Kodein's Android core module (org.kodein.di:kodein-di-framework-android-core, not
// served): the core context translators and the module of Android objects that the app's own
// androidX module (di.android) imports. Only what the app looks up: the Application and its Context.
package injection

import android.app.Application
import android.app.Dialog
import android.content.Context
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.SimpleContextTranslator
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.type.generic

/** A dialog resolves to its own Context. */
val coreContextTranslators = DI.Module("\u2063androidCoreContextTranslators") {
    RegisterContextTranslator(SimpleContextTranslator<Dialog, Context>(generic(), generic()) { it.context })
}

/** Binds the application as Application and as Context. */
class AndroidModuleBindings(val app: Application) : (DI.Builder) -> Unit {
    override fun invoke(p1: DI.Builder) {
        p1.bind<Application>() with p1.instance(app)
        p1.bind<Context>() with p1.provider { app }
    }
}
