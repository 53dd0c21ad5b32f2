/*
 * Builds the ViewModel for a binding from the container it runs in. It looks up the SavedStateMap
 * by type, takes the entry under its key as an optional Parcelable, and passes both to the factory
 * along with the owner's params.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.di5.BindingContext
import app.state.SavedStateMap
import app.types.DIContainer
import app.types.KodeinBuilder
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal class ParcelableArgProvider(
    private val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val owner: ViewModelParams
) : (BindingContext) -> ViewModel {
    override fun invoke(ctx: BindingContext): ViewModel {
        // The container is taken from the binding context on each call, so the saved state is read
        // fresh for every creation.
        val diContainer: DIContainer = ctx.container()
        val savedStateType = GenericJVMTypeTokenDelegate(
            typeToken(ViewModelParamsTypeToken().superType) as JVMTypeToken<SavedStateMap>,
            SavedStateMap::class.java
        )

        // The saved value under this binding's key, if it is a Parcelable
        val savedStateMap = diContainer.instance(savedStateType, null) as SavedStateMap
        // as? turns a null or non-Parcelable entry into null instead of throwing, so the factory
        // must accept a null saved value.
        val savedValue = savedStateMap.get(key) as? Parcelable

        val argMap = owner.params
        // ctx itself is passed as the KodeinBuilder argument, and the argument holder comes from
        // the owner's params rather than from the container.
        return factory(ctx, savedValue, argMap)
    }
}
