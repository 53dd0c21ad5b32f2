@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")
package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ViewModelParams
import org.kodein.di.DI as Container
import org.kodein.type.GenericJVMTypeTokenDelegate as c_2
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import stage.StageViewModelImpl

class ViewModelLazyInit(
    val kodein: DIBuilder,
    val owner: Function3<Any?, Any?, Any?, Any?>,
    val tag: String,
    val handle: ViewModelParams
) : Function1<Any?, Unit> {
    /**
     * This registers a provider binding under the tag from ViewModelTags.tagFor. The binding is
     * keyed by ViewModel, and the creator builds StageViewModelImpl from owner, tag and handle.
     */
    override fun invoke(p1: Any?) {
        val builder = p1 as Container.Builder
        val bindingTag = ViewModelTags.tagFor(kodein, builder, null, 6, StageViewModelImpl::class.java)
        val boundTypeToken = typeToken(ViewModelToken4().superType) as JVMTypeToken<ViewModel>
        // The registration key is ViewModel, while the bound type is StageViewModelImpl.
        val registrar = builder.registrarFor(c_2(boundTypeToken, ViewModel::class.java), bindingTag, null)
        val creator = ViewModelCreator(owner, tag, handle)
        val contextType = builder.typeInfo()
        val createdTypeToken = typeToken(SessionTypeToken2().superType) as JVMTypeToken<StageViewModelImpl>
        val createdType = c_2(createdTypeToken, StageViewModelImpl::class.java)
        registrar.register(ProviderBinding(contextType, createdType, creator))
    }
}
