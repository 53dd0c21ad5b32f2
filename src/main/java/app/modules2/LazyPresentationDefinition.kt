/*
 * Runs as the init of a DI.lazy container for the in-app review view model. It takes over every
 * binding of the caller's DI, then binds ViewModel, under a tag from BindingTags, to a Provider
 * whose factory is ProviderBinding and whose declared result is TalmeNoInAppReviewViewModelImpl.
 * It mirrors LazyViewModelDefinition in app.di11.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.modules2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di3.BindingTags
import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import talmeno.review.TalmeNoInAppReviewViewModelImpl
import app.di2.ArgumentHolder
import app.di2.ViewModelParams

/**
 * Init block for a lazily built DI that binds ViewModel to a provider of
 * TalmeNoInAppReviewViewModelImpl.
 */
class LazyPresentationDefinition(
    val binding: BindingDI<Any>,
    val creator: (NoArgBindingDI<Any>, Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val viewModelParams: ViewModelParams
) : (DI.MainBuilder) -> Unit {

    override fun invoke(builder: DI.MainBuilder) {
        // The caller's bindings come first, so the provider can reach its SavedStateMap (as app.di8.LazyViewModelProvider).
        builder.extend(binding.directDI)
        val tag = BindingTags.tagOf(binding, builder, null, 6, TalmeNoInAppReviewViewModelImpl::class.java)
        val viewModelType = typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModel>
        val binder = builder.Bind(GenericJVMTypeTokenDelegate(viewModelType, ViewModel::class.java), tag, null)
        // key and viewModelParams pass through unchanged, so ProviderBinding reads saved state
        // under the same key that names the ViewModelStore entry.
        val provider = ProviderBinding(creator, key, viewModelParams)
        val contextType = builder.contextType
        val implType = typeToken(ReviewViewModelTypeToken().superType) as JVMTypeToken<TalmeNoInAppReviewViewModelImpl>
        val createdType = GenericJVMTypeTokenDelegate(implType, TalmeNoInAppReviewViewModelImpl::class.java)
        // The binding sits under plain ViewModel plus the tag, not under the implementation type,
        // so a lookup must use ViewModel and that same tag.
        binder.with(Provider(contextType, createdType, provider))
    }
}
