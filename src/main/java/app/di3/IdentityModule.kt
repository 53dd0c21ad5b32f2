package app.di3

import app.deviceid.DeviceIdProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The device id: one DeviceIdProvider, which keeps the id once read or made, for everything that
 * sends it (GetDeviceUseCase, RootFinderImpl, the id dispatch of ui.DispatchFunction).
 */
val identityModule = DI.Module("identity") {
    bind<DeviceIdProvider>() with singleton { DeviceIdProvider(instance()) }
}
