/*
 * Holds the device-id provider LoginUseCase invokes for getDeviceIoContinuation's upstream.
 */
package app.ecommerce.usecase

import app.deviceid.DeviceIdProvider

internal class GetDeviceUseCase(
    val deviceIdUseCase: DeviceIdProvider,
)
