package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.LazyDI as LazyInstance
import app.types.erased
import org.kodein.type.generic

internal class ViewModelFactory(private val di: LazyInstance) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val direct = di.erased()
        // ViewModel bindings are looked up by the class's canonical name; local and anonymous
        // classes yield a null tag.
        val tag = modelClass.canonicalName
        return direct.instance(
            generic<ViewModel>(),
            tag,
        ) as T
    }
}
