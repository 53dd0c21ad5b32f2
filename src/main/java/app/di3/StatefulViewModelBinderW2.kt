/*
 * Adapts a creator taking DI and arguments to the (DI, saved state, arguments) binder signature
 * used when building view models.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import org.kodein.di.DirectDI as KodeinBuilder

class StatefulViewModelBinderW2(
    create: BindingLambda
) : Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel> {

    /**
     * Typed as a Function2 with a wildcard result, so invoke casts it.
     */
    @JvmField
    val create: Function2<KodeinBuilder, ArgumentHolder, *> = create

    // the saved state is not used by this view model
    override fun invoke(builder: KodeinBuilder, state: Parcelable?, params: ArgumentHolder): ViewModel {
        // A non-ViewModel result from the creator fails here with ClassCastException.
        return create(builder, params) as ViewModel
    }
}
