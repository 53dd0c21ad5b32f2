/*
 * Wraps viewModelFactory as a Function3 over a DirectDI receiver, Parcelable state and
 * ArgumentHolder. invoke forwards the receiver and ArgumentHolder to viewModelFactory and casts
 * its result to ViewModel; a result of another type fails with ClassCastException.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import org.kodein.di.DirectDI as KodeinBuilder

class StatefulViewModelFactoryO2(val viewModelFactory: BindingLambda) : Function3<KodeinBuilder, Parcelable?, ArgumentHolder, ViewModel> {
    override fun invoke(
        `$this$statefulViewModel`: KodeinBuilder,
        state: Parcelable?,
        definitionParams: ArgumentHolder
    ): ViewModel {
        return viewModelFactory.invoke(`$this$statefulViewModel`, definitionParams) as ViewModel
    }
}
