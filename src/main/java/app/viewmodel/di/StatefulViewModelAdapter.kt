/*
 * Adapts a two-argument BindingLambda to the three-argument factory shape that the ViewModel
 * providers call. It discards the saved Parcelable state and casts the lambda's result to
 * ViewModel.
 */
package app.viewmodel.di

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di3.BindingLambda
import app.types.KodeinBuilder
import app.di2.ArgumentHolder

internal class StatefulViewModelAdapter(
    private val factory: BindingLambda
) : (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel {
    override fun invoke(rawBuilder: KodeinBuilder, savedState: Parcelable?, argument: ArgumentHolder): ViewModel {
        return factory(rawBuilder, argument) as ViewModel
    }
}
