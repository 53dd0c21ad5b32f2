/*
 * Adapts a two-argument binding lambda to the three-argument view-model factory shape by dropping
 * the saved Parcelable state and casting the result to ViewModel, which throws if the lambda
 * returns anything else.
 */
package app.di8

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di3.BindingLambda2
import org.kodein.di.DirectDIAware

class StatefulViewModelFactory(
    private val factory: BindingLambda2
) : (DirectDIAware, Parcelable?, ArgumentHolder) -> ViewModel {
    override fun invoke(statefulViewModel: DirectDIAware, parameter: Parcelable?, definitionParams: ArgumentHolder): ViewModel =
        factory.invoke(statefulViewModel, definitionParams) as ViewModel
}
