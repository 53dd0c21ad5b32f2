/*
 * Builds a ViewModel by reading a Parcelable argument stored under key in the SavedStateMap
 * resolved from the DI container, then passing it to factory with the stored parameters.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import org.kodein.di.DirectDI as BindingContext
import org.kodein.type.generic
import app.state.SavedStateMap
import org.kodein.di.DirectDI as KodeinBuilder
import app.di2.ArgumentHolder
import app.di2.ViewModelParams

class ParcelableArgumentProvider(
    val factory: (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel,
    val key: String,
    val context: ViewModelParams,
) : (BindingContext) -> ViewModel {
    override fun invoke(ctx: BindingContext): ViewModel {
        // A null result reaches factory unchanged, but a non-null value that is not Parcelable
        // makes the cast throw ClassCastException.
        val argument = ctx
            .directDI
            .Instance(generic<SavedStateMap>(), null)
            .get(key) as Parcelable?
        return factory.invoke(ctx, argument, context.params)
    }
}
