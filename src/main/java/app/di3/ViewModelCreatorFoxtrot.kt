/*
 * Applied to a DI builder, this registers a Kodein provider binding of ViewModel tagged for
 * WebViewModel. Instances come from ViewModelProviderParcelable, which passes any Parcelable state
 * saved under tag to the factory.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.webview2.WebViewModel
import org.kodein.di.DI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

class ViewModelCreatorFoxtrot(
    val kodein: Any,
    val factory: NoArgBindingDI<Any>.(Parcelable?, ArgumentHolder) -> ViewModel,
    val tag: String,
    val scopeRef: ViewModelParams
) : (DI.Builder) -> Unit {
    /**
     * BindingTags.tagFor derives the tag from WebViewModel's class. The provider declares
     * WebViewModel as its created type, while the binding itself is of ViewModel.
     */
    override fun invoke(builder: DI.Builder) = builder.Bind(
        generic<ViewModel>(),
        BindingTags.tagFor(kodein, builder, null, WebViewModel::class.java),
        null
    ) with Provider(
        builder.contextType, generic<WebViewModel>(),
        ViewModelProviderParcelable(factory, tag, scopeRef)
    )

}
