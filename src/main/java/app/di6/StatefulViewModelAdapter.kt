/*
 * Fits a FeatureBindingLambda into the three-argument factory shape that the ViewModel providers
 * use. It passes on the DI context and arguments, and casting the result to ViewModel throws
 * ClassCastException for any other type.
 */
package app.di6

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di3.FeatureBindingLambda
import org.kodein.di.DirectDI as KodeinBuilder

class StatefulViewModelAdapter(
    val factory: FeatureBindingLambda
) : (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel {

    override fun invoke(
        dependentCtx: KodeinBuilder,
        state: Parcelable?,
        arguments: ArgumentHolder
    ): ViewModel {
        return factory(dependentCtx, arguments) as ViewModel
    }
}
