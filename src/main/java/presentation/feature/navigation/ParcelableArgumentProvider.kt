/*
 * Builds the view model when the Kodein provider is resolved. It looks up the SavedStateMap
 * instance in the container, reads the value stored under key, and passes it to the factory
 * together with the scope's params. A null value, or a Parcelable that is not a
 * NavigationParcelable, reaches the factory as null, while a non-Parcelable value fails the first
 * cast.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.navigation

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import backstack.NavigationParcelable
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import app.state.SavedStateMap
import app.di2.ViewModelParams

class ParcelableArgumentProvider(
    private val factory: KodeinModelFactory,
    private val key: String,
    private val scope: ViewModelParams
) : NoArgBindingDI<Any>.() -> ViewModel {
    override fun invoke(index: NoArgBindingDI<Any>) = factory(
        index,
        index.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(NavigationStoreTypeToken().superType) as JVMTypeToken<SavedStateMap>,
                SavedStateMap::class.java
            ),
            null
        ).get(key) as Parcelable? as? NavigationParcelable,
        scope.params
    )
}
