/*
 * Registers one binding in a Kodein main builder. The binding is declared under the ViewModel type
 * with a tag from bindingName, and it creates MemberPressViewModelImpl through a ProviderBinding3
 * built from the same binding function, saved-state key and params. Type tokens are read from the
 * superType of TypeReference subclasses, so the generic types are still known at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import app.di.binding.ProviderDefinition
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di3.bindingName
import org.kodein.di.DI as DependencyContainer
import org.kodein.di.DirectDI as KodeinBuilder
import ecommerce.ui.MemberPressViewModelImpl
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

class LazyViewModelBinding3(
    private val builder: DIBuilder,
    private val binding: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val params: ViewModelParams,
) : (DependencyContainer.MainBuilder) -> Unit {
    override fun invoke(mainBuilder: DependencyContainer.MainBuilder) {
        val tag = builder.bindingName<MemberPressViewModelImpl>(mainBuilder)
        // The binding is declared as plain ViewModel, not as the implementation, so lookups must
        // ask for ViewModel with this tag.
        val viewModelType = typeToken(ViewModelClassTypeToken().superType) as JVMTypeToken<ViewModel>
        val typeBinder = mainBuilder.bind(GenericJVMTypeTokenDelegate(viewModelType, ViewModel::class.java), tag, null)
        val provider = ProviderBinding3(binding, key, params)
        val contextType = mainBuilder.contextType
        val implType = typeToken(StateBuilderTypeToken().superType) as JVMTypeToken<MemberPressViewModelImpl>
        val createdType = GenericJVMTypeTokenDelegate(implType, MemberPressViewModelImpl::class.java)
        // Adding the definition links the declared ViewModel binding to a provider that reports
        // MemberPressViewModelImpl as its created type.
        typeBinder.add(ProviderDefinition(contextType, createdType, provider))
    }
}
