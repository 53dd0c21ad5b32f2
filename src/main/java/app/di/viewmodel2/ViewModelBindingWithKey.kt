/*
 * Registers a MemberPressStatusViewModelImpl-backed ViewModel binding inside a Kodein builder. It
 * extends the given scope, then binds ViewModel, tagged with that class's canonical name, to a
 * provider. On each retrieval, the provider reads the saved state stored under key and passes it,
 * together with params.params, to factory.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as DIBuilder
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DI as DiAware
import org.kodein.di.DirectDI as KodeinBuilder
import app.state.SavedStateMap
import app.ecommerce.status.MemberPressStatusViewModelImpl
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * key selects the saved-state entry only; the binding tag is the canonical class name, whatever
 * key holds.
 */
class ViewModelBindingWithKey(val scope: DIBuilder, val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel, val key: String, val params: ViewModelParams) : (DiAware) -> Unit {
	override fun invoke(builder: DiAware) {
		with (builder) {
			// Extending first lets the provider resolve the SavedStateMap and every other binding
			// of scope.
			extend(scope)
			// A Provider binding runs its block on every retrieval, so each lookup builds a new
			// view model.
			bind(
				GenericJVMTypeTokenDelegate(typeToken(ViewModelTypeToken2().superType) as JVMTypeToken<ViewModel>, ViewModel::class.java),
				MemberPressStatusViewModelImpl::class.java.canonicalName,
				null
			).with(ProviderBinding(
				contextType,
				GenericJVMTypeTokenDelegate(typeToken(MemberPressStatusViewModelImplTypeToken().superType) as JVMTypeToken<MemberPressStatusViewModelImpl>, MemberPressStatusViewModelImpl::class.java)
			) {
                    // A missing entry passes null as the state; a non-Parcelable value makes the
                    // cast throw ClassCastException.
                    factory(this,
                        direct.Instance(
                            GenericJVMTypeTokenDelegate(typeToken(SavedStateMapTypeToken2().superType) as JVMTypeToken<SavedStateMap>, SavedStateMap::class.java),
                            null
                        ).get(key) as Parcelable?, params.params)
                })
		}
	}
}
