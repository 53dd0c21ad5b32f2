/*
 * Registers a ViewModel binding in a Kodein builder. It binds the ViewModel type under a tag
 * computed by viewModelTag and attaches a provider that creates ErrorDialogViewModelImpl through
 * ViewModelRegistrationBinding, built from the given factory, tag and resolver.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import peldetix.PeldeTixViewModelState
import org.kodein.di.DI
import org.kodein.di.DirectDIAware
import org.kodein.di.bindings.Provider
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import presentation.feature.failure.ErrorDialogViewModelImpl

class ViewModelRegistration(
    private val kodein: Any,
    private val factory: Function3<DirectDIAware, PeldeTixViewModelState?, ArgumentHolder, ViewModel>,
    private val tag: String,
    private val resolver: ViewModelParams
) : (DI.Builder) -> Unit {
    override fun invoke(p1: DI.Builder) {
        // The binding tag comes from viewModelTag, called with kodein, the builder and
        // ErrorDialogViewModelImpl's class; the tag field goes to the creator instead.
        val thekey = viewModelTag(kodein, p1, null, 6, ErrorDialogViewModelImpl::class.java)
        val viewModelToken = typeToken(ViewModelTypeToken3().superType) as JVMTypeToken<ViewModel>
        val binder = p1.Bind(
            GenericJVMTypeTokenDelegate(viewModelToken, ViewModel::class.java),
            thekey,
            null
        )
        val creator = ViewModelRegistrationBinding(
            factory = factory,
            tag = tag,
            resolver = resolver
        )
        val contextType = p1.contextType
        val createdToken = typeToken(KodeinResultTypeToken().superType) as JVMTypeToken<ErrorDialogViewModelImpl>
        val createdType = GenericJVMTypeTokenDelegate(createdToken, ErrorDialogViewModelImpl::class.java)
        // A Provider runs the creator on every retrieval, so each lookup yields a new view model.
        // The binding is keyed as ViewModel while the created type is ErrorDialogViewModelImpl.
        binder with Provider(contextType, createdType, creator)
    }
}
