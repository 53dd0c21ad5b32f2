/*
 * Creates a view model for a Kodein provider binding by restoring its saved state and handing it
 * to a stored factory function.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di.builder.ProviderScope
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.state.SavedStateMap
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken
import unity.player.PlayerUnityViewModelState

/**
 * The key selects the saved-state entry and is the same key ViewModelFactoryBinding uses with
 * ViewModelProvider.
 */
class ViewModelCreator(
    val factory: (KodeinBuilder, Any?, ArgumentHolder) -> Any,
    val key: String,
    val params: ViewModelParams
) : (ProviderScope) -> ViewModel {
    override fun invoke(scope: ProviderScope): ViewModel {
        val resolver = scope.resolver()
        val savedStateType = GenericJVMTypeTokenDelegate(typeToken(SavedStateType().superType) as JVMTypeToken<SavedStateMap>, SavedStateMap::class.java)
        // A stored value that is not Parcelable throws here; a missing key gives null.
        val parcelable = (resolver.instance(savedStateType, null) as SavedStateMap).get(key) as Parcelable?
        val state = parcelable as? PlayerUnityViewModelState
        // A safe cast, so any Parcelable that is not a PlayerUnityViewModelState reaches the
        // factory as null.
        val arguments = params.arguments
        return factory.invoke(scope, state, arguments) as ViewModel
    }
    }
