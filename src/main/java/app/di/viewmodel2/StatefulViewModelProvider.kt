/*
 * Adapts a two-argument ServiceFactory2 to the three-argument factory shape that
 * ViewModelBindingWithKey accepts, discarding the saved-state argument.
 */
package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di3.ServiceFactory2
import org.kodein.di.DirectDI as KodeinBuilder

class StatefulViewModelProvider(val factory: ServiceFactory2) : (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel {
    /**
     * The state argument is never read; if the factory's result is not a ViewModel, the cast
     * throws ClassCastException.
     */
    override fun invoke(builder: KodeinBuilder, state: Parcelable?, arguments: ArgumentHolder): ViewModel =
        factory(builder, arguments) as ViewModel
}
