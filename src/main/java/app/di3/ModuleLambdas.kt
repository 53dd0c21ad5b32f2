package app.di3

import app.deviceid.DeviceIdProvider
import app.deviceid.DeviceIdRepository
import app.startup.SharedPrefsCacheFactory
import app.variable.impl.VariableScopeImpl
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import domain.repository.KeyValueStore
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton
import serialmodule.SerializerProvider

/**
 * Module and binding bodies selected by [index]. 16: the root VariableScope of the "variable" module (KodeinBindingFactory
 * 14), its lookup SwitchFunction kind 0 over the stores and every bound variable factory. 18: "idModule_impl" (KodeinBindingFactory
 * 16), the device id that the billing module's GetDeviceUseCase and RootFinderImpl send: one DeviceIdProvider, which keeps
 * the id once read or made, over the "device_id" store. 27: the CacheFactory of ss::obvetix (KodeinBindingFactory 23).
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
        18 -> with(p1 as DI.Builder) {
            bind<DeviceIdProvider>() with singleton { DeviceIdProvider(instance()) }
            bind<DeviceIdRepository>() with singleton { DeviceIdRepository(instance(arg = "device_id")) }
        }
        27 -> SharedPrefsCacheFactory()
        else -> throw IllegalArgumentException("ModuleLambdas index $index")
    }
}
