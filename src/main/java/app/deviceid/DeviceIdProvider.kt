/*
 * Hands out the device id as a suspend call, reading the repository until an id is cached in
 * memory.
 */
package app.deviceid

import app.io.flatMap
import app.io.successIO

class DeviceIdProvider(
    private val deviceIdRepository: DeviceIdRepository
) : () -> (suspend () -> String) {
    @Volatile var deviceId: String? = null

    /**
     * A cached id skips the repository; otherwise the stored id is cached, then saved again.
     */
    override fun invoke(): suspend () -> String = deviceId
        ?.successIO()
        ?: deviceIdRepository.get()
            .flatMap { storedId ->
                DeviceIdFlatTapCoroutine({ storedId.also { deviceId = it } }, deviceIdRepository)
            }
}
