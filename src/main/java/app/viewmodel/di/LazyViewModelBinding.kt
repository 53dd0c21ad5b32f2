/*
 * Registers a provider binding that builds the list ViewModel when invoked with a DiAware builder.
 * It binds the plain ViewModel type under a canonical tag worked out from the builder. The binding
 * body is a ParcelableArgProvider that declares GarneLinListViewModelImpl as its produced type.
 * The factory, tag and params given to the constructor are passed to that provider unchanged, so
 * the tag field becomes the key the provider reads saved state under.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.BindingTags
import app.di5.BindingContext
import app.di5.DIBuilder
import app.di5.ProviderBinding
import app.types.DiAware
import app.types.KodeinBuilder
import garnelin.GarneLinListViewModelImpl
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class LazyViewModelBinding(
    private val kodein: DIBuilder,
    private val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    private val tag: String,
    private val params: ViewModelParams
) : (DiAware.Builder) -> Unit {
    override fun invoke(builder: DiAware.Builder) {
        // This binding tag comes from BindingTags for the impl class and this builder, separately
        // from the tag field.
        val canonical = BindingTags.canonicalNameOf(kodein, builder, null, 6, GarneLinListViewModelImpl::class.java)
        // Wrapping the captured generic type with ViewModel::class.java yields a token for plain
        // ViewModel, which is the type the binding is registered for.
        val viewModelType = GenericJVMTypeTokenDelegate(
            typeToken(ViewModelTypeToken().superType) as JVMTypeToken<ViewModel>,
            ViewModel::class.java
        )
        val bindInit = builder.bind(viewModelType, canonical, null)
        val bindingInfo = builder.info()
        // A (BindingContext) -> ViewModel object can serve as a BindingContext receiver lambda, so
        // the provider instance is the binding body itself.
        val handler: BindingContext.() -> ViewModel = ParcelableArgProvider(factory, tag, params)
        val implType = GenericJVMTypeTokenDelegate(
            typeToken(ViewModelImplTypeToken().superType) as JVMTypeToken<GarneLinListViewModelImpl>,
            GarneLinListViewModelImpl::class.java
        )
        // The provider declares GarneLinListViewModelImpl as its produced type, while bind was
        // called with the ViewModel token.
        val provider = ProviderBinding(bindingInfo, implType, handler)
        bindInit.add(provider)
    }
}
