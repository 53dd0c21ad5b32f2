package app.di3

import android.app.Application
import android.content.Context
import org.kodein.di.DirectDI as BindingContext
import app.settings3.AppVersionPreferenceHub
import org.kodein.di.DI as DiAware
import app.viewmodel2.ApplicationTypeToken
import org.kodein.type.c_2
import org.kodein.type.t_2
import statecomponents.PrimaryStateComponent
import statecomponents.SecondaryStateComponent

// Each value of [i] selects one binding body of the DI modules.
class BindingFactory4(@JvmField val i: Int) : Function1<Any, Any> {
    /**
     * The required type of p1 depends on i. It must be a BindingContext for 0 to 20, for 23 to 26
     * and for every value outside 0 to 28. It must be a Result for 21, a Throwable for 22, a
     * DiAware.ModuleBuilder for 27 and a NativeHelper.UnityCallback for 28. Any other argument
     * type throws ClassCastException at the first cast. Branches that call a constructor return a
     * new instance on every call, because nothing is cached here.
     */
    override fun invoke(p1: Any): Any = when (i) {

        23 -> {
            val kodeinBuilder21 = p1 as BindingContext
            // As in case 10, the Application binding is cast to Context, which always succeeds for
            // an Application.
            AppVersionPreferenceHub(
                context = kodeinBuilder21.container().get(
                    c_2(
                        t_2.d(
                            ApplicationTypeToken().a
                        ),
                        Application::class.java
                    ),
                    argument = null
                ) as Context
            )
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
            (p1 as DiAware.ModuleBuilder).registerModule(
                module = DiAware.ModuleRef(
                    id = "serializerModule_impl",
                    init = BindingFactory22(22)
                ),
                allowOverride = false
            )
            // Unit is returned because invoke must yield a non-null Any. The result of
            // registerModule is discarded.
            Unit
        }
        // The other kinds are called nowhere: they stand in BindingFactory4Internals, which stays out of the build.
        else -> throw IllegalArgumentException("BindingFactory4 selector $i")
    }
}
