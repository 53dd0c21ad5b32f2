package app.deviceid

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Binds the mutable deviceId property of one DeviceIdUseCase; set accepts null.
 */
class DeviceIdPropertyReference(
    receiver: DeviceIdUseCase
) : MutablePropertyReference0Impl(
    receiver,
    DeviceIdUseCase::class.java,
    "deviceId",
    "getDeviceId()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as DeviceIdUseCase).deviceId
    override fun set(value: Any?) {
        (receiver as DeviceIdUseCase).deviceId = value as String?
    }
}
