package app.di3

import android.app.Application
import android.content.Context
import org.kodein.di.DirectDI as BindingContext
import app.settings3.AppVersionPreferenceHub
import org.kodein.di.DI as DiAware
import org.kodein.di.instance
// The serializer module's body (Json and Serializer by JsonMode) is BindingFactory2 22.
import app.di3.BindingFactory2 as BindingFactory22
// The search module binds these two creators as NavigatorFactory and FilterHolder (GridViewModelImpl 20).
import app.search.navigation.NavigatorFactory as PrimaryStateComponent
import app.search.navigation.FilterHolder as SecondaryStateComponent

// Each value of [i] selects one binding body of the DI modules.
class BindingFactory4(@JvmField val i: Int) : Function1<Any, Any> {
    /**
     * The required type of p1 depends on i. It must be a BindingContext for 23 to 26 and a
     * DiAware.Builder for 27. Any other argument type throws ClassCastException at the first
     * cast. Branches that call a constructor return a new instance on every call, because nothing
     * is cached here.
     */
    override fun invoke(p1: Any): Any = when (i) {

        23 -> {
            val kodeinBuilder21 = p1 as BindingContext
            // The Application binding is cast to Context, which always succeeds for an Application.
            AppVersionPreferenceHub(context = kodeinBuilder21.instance<Application>() as Context)
        }

        25 -> {
            val kodeinBuilder23 = p1 as BindingContext
            // The cast still requires a BindingContext even though the constructor takes no
            // dependency.
            PrimaryStateComponent()
        }

        26 -> {
            val kodeinBuilder24 = p1 as BindingContext
            // The cast still requires a BindingContext even though the constructor takes no
            // dependency.
            SecondaryStateComponent()
        }

        // This registers a module with the id "serializerModule_impl" whose body is another
        // factory with selector 22, and allowOverride is false.
        27 -> {
            (p1 as DiAware.Builder).import(
                DiAware.Module("serializerModule_impl", init = BindingFactory22(22) as DiAware.Builder.() -> Unit),
                allowOverride = false
            )
            // Unit is returned because invoke must yield a non-null Any. The result of
            // import is discarded.
            Unit
        }
        // The other kinds are called nowhere: they stand in BindingFactory4Internals, which stays out of the build.
        else -> throw IllegalArgumentException("BindingFactory4 selector $i")
    }
}
