/*
 * Applied to a DI builder, this registers a Kodein provider binding of ViewModel tagged for
 * FakeWebViewModelImpl. Each instance is created through FakeWebViewModelCreator, which receives
 * the factory, saved-state key and argument holder.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import presentation.feature.fakeweb.FakeWebViewModelImpl
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

class ViewModelCreatorAlpha(
    val kodein: Any,
    val factory: NoArgBindingDI<Any>.(Parcelable?, ArgumentHolder) -> ViewModel,
    val tag: String,
    val scopeRef: ViewModelParams
) : (DI.Builder) -> Unit {
    /**
     * The tag comes from BindingTags.tagFor for the concrete class. The bound type stays
     * ViewModel, while the provider declares FakeWebViewModelImpl as its created type.
     */
    override fun invoke(builder: DI.Builder) = builder.Bind(
        generic<ViewModel>(),
        BindingTags.tagFor(kodein, builder, null, FakeWebViewModelImpl::class.java),
        null
    ) with Provider(
        builder.contextType, generic<FakeWebViewModelImpl>(),
        FakeWebViewModelCreator(factory, tag, scopeRef)
    )

}
