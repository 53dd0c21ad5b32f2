/*
 * Registers a ViewModel provider when invoked with a DI.MainBuilder. It first computes a tag
 * through resolve, using module and ConfirmationViewModelImpl's class, then binds ViewModel under
 * that tag to a provider backed by ViewModelFactoryLambda. Because this is a provider binding,
 * every lookup builds a new instance from dependencyProvider, key and scope. invoke returns Unit,
 * matching a builder lambda.
 */
package app.di3

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import org.kodein.di.DirectDI as DIBuilder
import confirmation.ConfirmationViewModelImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.provider

class ViewModelBinding(
    private val module: DIBuilder,
    private val dependencyProvider: (NoArgBindingDI<*>, Parcelable?, ArgumentHolder) -> ViewModel,
    private val key: String,
    private val scope: ViewModelParams
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        val it = p1 as DI.MainBuilder
        val tag = resolve(module = this@ViewModelBinding.module, builder = it, clazz = ConfirmationViewModelImpl::class.java)
        it.bind<ViewModel>(tag = tag) with it.provider(
            ViewModelFactoryLambda(dependencyProvider = this@ViewModelBinding.dependencyProvider, key = this@ViewModelBinding.key, scope = this@ViewModelBinding.scope)
                as NoArgBindingDI<Any>.() -> ConfirmationViewModelImpl
        )
        return Unit
    }
}
