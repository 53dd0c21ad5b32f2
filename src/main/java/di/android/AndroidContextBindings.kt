/*
 * Fills a Kodein module with context translators. Bindings scoped to an activity, a context or an
 * application can then be resolved from a fragment, a loader or an AndroidViewModel.
 */
package di.android

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import org.kodein.di.DI.Builder as ModuleBuilder
import injection.coreContextTranslators
import org.kodein.type.generic
import androidx.loader.content.Loader as ViewModelTypeToken
import org.kodein.di.bindings.SimpleContextTranslator as TypedContextTranslator

object AndroidContextBindings : (ModuleBuilder) -> Unit {
    override fun invoke(p1: ModuleBuilder) {
        // Imports the core translators first, with override disabled, so a conflicting binding
        // fails instead of replacing one silently.
        p1.import(coreContextTranslators, false)
        p1.RegisterContextTranslator(TypedContextTranslator(generic<Fragment>(), generic<Activity>(), ActivityLookup))
        // A loader context always translates to a null Context.
        p1.RegisterContextTranslator(TypedContextTranslator(generic<ViewModelTypeToken<*>>(), generic<Context>(), NullLookup))
        p1.RegisterContextTranslator(TypedContextTranslator(generic<AndroidViewModel>(), generic<Application>(), ApplicationViewModelLookup))
    }
}
