/*
 * Returns the view model stored under a key, creating one through the factory when the stored
 * entry is missing or of another class. A reused instance is first passed to the factory's d
 * method if the factory is an OnRequeryFactory. A new instance gets extras carrying the key, is
 * built by trying the factory's c, then b, then a, moving on when one throws AbstractMethodError,
 * and replaces the old entry, on which M3 is then called.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.ui2.InteropUtils
import app.reflect.ClassRef
import app.viewmodel3.key.ViewModelKey

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val creationExtras: CreationExtras
) {
    fun <T : ViewModel> getViewModel(key: String, modelClass: ClassRef<T>): T {
        val store = this.store
        val viewModels = store.a
        val viewModel = viewModels[key]
        // isInstance is false for null, so a missing key goes to the creation branch.
        if (modelClass.isInstance(viewModel)) {
            val factory = this.factory
            if (factory is ViewModelProvider.OnRequeryFactory) factory.d(viewModel!!)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        } else {
            // Copying keeps the shared creationExtras free of the ViewModelKey added for this one
            // request.
            val creationExtras = MutableCreationExtras(creationExtras)
            creationExtras.map[ViewModelKey] = key
            val newViewModel = try {
                factory.c(modelClass, creationExtras)
            } catch (abstractMethodError: AbstractMethodError) {
                try {
                    factory.b(InteropUtils.toJavaClass(modelClass), creationExtras)
                } catch (abstractMethodError: AbstractMethodError) {
                    factory.a(InteropUtils.toJavaClass(modelClass))
                }
            }
            // put returns the entry it replaced, which is non-null only when the stored model had
            // another class.
            val previousViewModel = viewModels.put(key, newViewModel)
            previousViewModel?.M3()

            @Suppress("UNCHECKED_CAST")
            return newViewModel as T
        }
    }
}
