package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ViewModelParams
import org.kodein.di.DI as Container
import org.kodein.type.c_2
import org.kodein.type.t_2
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
        val boundTypeToken = t_2.d(ViewModelToken4().a)
        // The registration key is ViewModel, while the bound type is StageViewModelImpl.
        val registrar = builder.registrarFor(c_2(boundTypeToken, ViewModel::class.java), bindingTag, null)
        val creator = ViewModelCreator(owner, tag, handle)
        val contextType = builder.typeInfo()
        val createdTypeToken = t_2.d(SessionTypeToken2().a)
        val createdType = c_2(createdTypeToken, StageViewModelImpl::class.java)
        registrar.register(ProviderBinding(contextType, createdType, creator))
    }
}
