/*
 * Returns the PreferenceItemViewModel for the owner in ViewModelParams, backed by
 * PreferenceItemViewModelImpl. io yields the key for PreferenceItemViewModelImpl, and a null key
 * throws IllegalStateException. A ViewModelProvider on the owner's viewModelStore then calls
 * getViewModel with it. The provider's ViewModelFactory wraps LazyDI and InstanceFactory, with
 * allowsOverride false, around LazyViewModelBinding1, which holds the DirectDI, statefulFactory,
 * the key and the params. The owner's default CreationExtras apply when it implements
 * HasDefaultViewModelProviderFactory, and CreationExtras.Empty otherwise.
 */
package app.di3

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams
import app.types.InstanceFactory
import org.kodein.di.LazyDI as LazyInstance
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import presentation.feature.settings2.PreferenceItemViewModel
import presentation.feature.settings2.PreferenceItemViewModelImpl

/**
 * statefulFactory is a StatefulViewModelFactoryO2. It is passed into LazyViewModelBinding1 and
 * ends up forwarding the DirectDI and an ArgumentHolder to its own viewModelFactory.
 */
class ViewModelFactoryP2(val statefulFactory: StatefulViewModelFactoryO2) : Function2<Any, Any, Any> {
    override fun invoke(receiver: Any, params: Any): Any {
        // These casts throw ClassCastException unless the receiver is a DirectDI and the params
        // are ViewModelParams.
        val `$this$factory` = receiver as DIBuilder
        val viewModelParams = params as ViewModelParams
        // The key is null for local and anonymous classes
        return ((io[`$this$factory`, "\$this\$factory", viewModelParams, "viewModelParams", PreferenceItemViewModelImpl::class.java]
            ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels".toString())).let<String, Any> { canonicalName ->
            ViewModelProvider(
                viewModelParams.owner.viewModelStore,
                ViewModelFactory(LazyInstance(InstanceFactory(LazyViewModelBinding1(
                    `$this$factory`,
                    statefulFactory,
                    canonicalName,
                    viewModelParams
                ), allowsOverride = false))),
                if (viewModelParams.owner is HasDefaultViewModelProviderFactory) (viewModelParams.owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty
            ).getViewModel(canonicalName, PreferenceItemViewModelImpl::class) as PreferenceItemViewModel
        })
    }
}
