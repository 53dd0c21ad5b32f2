/*
 * Adapts a BindingFactory3 to the three-argument ViewModel builder shape. The saved state argument
 * is ignored, and only the builder and argument holder are passed on.
 */
package app.di.viewmodel2

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di3.BindingFactory3
import org.kodein.di.DirectDI as KodeinBuilder

class StatefulViewModelBinding3(
    private val binding: BindingFactory3,
) : (KodeinBuilder, Parcelable?, ArgumentHolder) -> ViewModel {
    override fun invoke(builder: KodeinBuilder, savedState: Parcelable?, definitionParams: ArgumentHolder): ViewModel =
        binding.invoke(builder, definitionParams)
}
