package app.di3

import app.startup.SharedPrefsCacheFactory
import app.variable.impl.VariableScopeImpl
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import domain.repository.KeyValueStore
import org.kodein.di.allInstances
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import serialmodule.SerializerProvider

/**
 * Module and binding bodies selected by [index]. 16: the root VariableScope of the "variable" module (KodeinBindingFactory
 * 14), its lookup SwitchFunction kind 0 over the stores and every bound variable factory. 27: the CacheFactory of
 * ss::obvetix (KodeinBindingFactory 23).
 */
class ModuleLambdas(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (index) {
        16 -> with(p1 as NoArgBindingDI<*>) {
            VariableScopeImpl(
                SwitchFunction(
                    instance<DeviceStateRepository>(), instance<ConfigRepository>(), instance<KeyValueStore>(),
                    allInstances<SerializerProvider>(), 0,
                ),
            )
        }
        27 -> SharedPrefsCacheFactory()
        else -> throw IllegalArgumentException("ModuleLambdas index $index")
    }
}
