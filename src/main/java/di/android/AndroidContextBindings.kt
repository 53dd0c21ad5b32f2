package di.android

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import org.kodein.di.DI.Builder as ModuleBuilder
import injection.coreContextTranslators
import org.kodein.type.generic
import app.talmeno.editplaylists.ViewModelTypeToken
import translation.TypedContextTranslator

object AndroidContextBindings : (ModuleBuilder) -> Unit {
    override fun invoke(p1: ModuleBuilder) {
        // Core translators are imported first, then the Android ones below are added.
        p1.importModule(coreContextTranslators, false)
        // Resolution fails for a fragment not attached to an activity.
        p1.registerTranslator(TypedContextTranslator(generic<Fragment>(), generic<Activity>(), ActivityLookup))
        // Any view-model token translates to a null Context.
        p1.registerTranslator(TypedContextTranslator(generic<ViewModelTypeToken<*>>(), generic<Context>(), NullLookup))
        p1.registerTranslator(TypedContextTranslator(generic<AndroidViewModel>(), generic<Application>(), ApplicationViewModelLookup))
    }
}
