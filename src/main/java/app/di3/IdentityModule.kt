package app.di3

import account.AccountManager
import app.deviceid.DeviceIdProvider
import app.deviceid.DeviceIdRepository
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import overrides.OverridingAccountManager

/**
 * The device id: one DeviceIdProvider, which keeps the id once read or made, for everything that
 * sends it (GetDeviceUseCase, RootFinderImpl, the id dispatch of ui.DispatchFunction), and the
 * account whose user the screens' analytics data reads (no user is signed in in this version).
 */
val identityModule = DI.Module("identity") {
    bind<DeviceIdProvider>() with singleton { DeviceIdProvider(instance()) }
    bind<DeviceIdRepository>() with singleton { DeviceIdRepository(instance(arg = "device_id")) }
    bind<AccountManager>() with singleton { OverridingAccountManager() }
}
