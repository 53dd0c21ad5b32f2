/*
 * A ViewModelProvider.Factory that creates each ViewModel through its public no-argument
 * constructor, found by reflection. Both overloads that take CreationExtras pass down to the
 * Class-only create and ignore the extras. A static instance slot can hold a shared factory.
 */
package app.keyvalue

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

open class KeyValueStoreFactory : ViewModelProvider.Factory {
    /**
     * A missing, inaccessible or abstract-class constructor is rethrown as a RuntimeException
     * naming the class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            return modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        create(modelClass)

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        create(modelClass.java, extras)

    companion object {
        // @JvmField exposes this as a plain static field, so Java can read and set it without
        // accessors; it starts null.
        @JvmField
        var instance: KeyValueStoreFactory? = null
    }
}
