package app.di3

import app.startup.CacheFactory
import app.sollerix.SharedStyleFlowProvider
import confirmation.ConfirmationViewModelImpl
import org.kodein.di.DirectDI
import org.kodein.di.instance

/**
 * Several DI binding lambdas in one class; [id] selects the one that [invoke] runs. The kinds that
 * nothing builds stand in BindingLambda.kt, which stays out of the build.
 */
class BindingLambda(@JvmField val id: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Each case is its own lambda that casts p1 and p2 to the types it expects, so a caller
     * passing other types gets a ClassCastException. Cases that use only p1 ignore p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            // The key-value store of a name (ss::obvetix binds it as the KeyValueStore factory): the
            // key string is passed on unchanged to createStore, together with the builder's di.
            0 -> {
                val builder = p1 as DirectDI
                val key = p2 as String
                builder.instance<CacheFactory>().createStore(builder.di, key)
            }
            // The confirmation screen's view model (ss::presentation binds it); p2, the view
            // model's arguments, is not read.
            1 -> {
                val builder = p1 as DirectDI
                ConfirmationViewModelImpl(builder.instance<SharedStyleFlowProvider>())
            }
            // This case never returns a value; it always throws.
            5 -> throw RuntimeException("Test crash.")
            else -> throw IllegalArgumentException("BindingLambda id $id")
        }
    }
}
