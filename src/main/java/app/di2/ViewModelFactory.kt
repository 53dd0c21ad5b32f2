/*
 * Builds ViewModels by asking the Kodein container for a ViewModel binding tagged with the
 * requested class's canonical name, then casting the result to the requested type.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.LazyDI as LazyInstance
import org.kodein.di.direct
import org.kodein.type.generic

internal class ViewModelFactory(private val di: LazyInstance) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val direct = di.direct
        val tag = modelClass.canonicalName
        return direct.Instance(
            generic<ViewModel>(),
            tag,
        ) as T
    }
}
