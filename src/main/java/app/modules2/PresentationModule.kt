/*
 * Assembles the in-app review presentation: a DI module, several type tokens, and the chain that
 * turns a stateless creator into a view model kept in the owner's ViewModelStore.
 * ViewModelDefinition derives a store key and hands StatefulViewModelBinding to
 * LazyPresentationDefinition inside a lazy DI. It then asks ViewModelProvider for the instance.
 * StatefulViewModelBinding adapts a two-argument creator to the three-argument shape that
 * ProviderBinding calls.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import android.os.Parcelable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.FragmentFactoryProvider
import app.di3.BindingTags
import app.di3.ServiceProvider
import app.di3.ServiceFactory2 as StatefulViewModelFactory
import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.TypeReference
import talmeno.gate.ReviewGateway
import talmeno.review.TalmeNoInAppReviewViewModel as ReviewStateHolder
import talmeno.review.TalmeNoInAppReviewViewModelImpl
import app.access.AccessPurchaseManager
import app.di2.ArgumentHolder
import app.di2.ViewModelFactory
import app.di2.ViewModelParams

object PresentationModule {
    @JvmField
    val presentationKey = DI.Module("ss::presentation", init = ServiceProvider(27) as DI.Builder.() -> Unit)

    /**
     * This token and PresentationStoreTypeToken both capture FragmentFactoryProvider.
     */
    class PresentationStateTypeToken : TypeReference<FragmentFactoryProvider>()

    class PresentationRepositoryTypeToken : TypeReference<ReviewStateHolder>()

    class PresentationStoreTypeToken : TypeReference<FragmentFactoryProvider>()

    class StatefulViewModelBinding(creator: StatefulViewModelFactory) :
        (NoArgBindingDI<Any>, Parcelable?, ArgumentHolder) -> ViewModel {
        // Only the Function2 shape is checked at runtime, so wrong parameter types surface as a
        // ClassCastException only when the creator is invoked.
        @Suppress("UNCHECKED_CAST")
        val creator: (NoArgBindingDI<Any>, ArgumentHolder) -> ViewModel = creator as (NoArgBindingDI<Any>, ArgumentHolder) -> ViewModel

        override fun invoke(binding: NoArgBindingDI<Any>, state: Parcelable?, definitionParams: ArgumentHolder): ViewModel {
            // This view model is created without the restored state
            return creator(binding, definitionParams)
        }
    }

    /**
     * Takes the adapter type rather than a raw creator, so the step that drops the state always
     * sits between ProviderBinding and the real creator.
     */
    class ViewModelDefinition(creator: StatefulViewModelBinding) : (BindingDI<Any>, ViewModelParams) -> ReviewStateHolder {
        val creator: (NoArgBindingDI<Any>, Parcelable?, ArgumentHolder) -> ViewModel = creator

        override fun invoke(binding: BindingDI<Any>, viewModelParams: ViewModelParams): ReviewStateHolder {
            // Without a name there is no store key, so the call fails before any DI or view model
            // is made.
            val key = BindingTags.canonicalNameOf(
                binding, "\$this\$factory", viewModelParams, "viewModelParams", TalmeNoInAppReviewViewModelImpl::class.java
            ) ?: throw IllegalStateException("Local and anonymous classes can not be ViewModels")
            val definition = LazyPresentationDefinition(binding, creator, key, viewModelParams)
            // allowSilentOverride = false makes the lazy DI fail to build if its ViewModel binding
            // clashes with one taken over from the caller.
            val factory = ViewModelFactory(DI.lazy(allowSilentOverride = false, init = definition))
            val owner = viewModelParams.owner
            val viewModelStore = owner.viewModelStore
            val defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            // ViewModelProvider returns the instance already stored under key when one exists, so
            // the factory and its lazy DI are used only on the first request for each owner and
            // key.
            return ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
                .get(key, TalmeNoInAppReviewViewModelImpl::class) as ReviewStateHolder
        }
    }

    class ParamsTypeToken : TypeReference<ViewModelParams>()

    class PresentationViewModelTypeToken : TypeReference<ReviewStateHolder>()

    class PresentationConfigTypeToken : TypeReference<AccessPurchaseManager>()

    class PresentationFeatureTypeToken : TypeReference<ReviewGateway>()
}
