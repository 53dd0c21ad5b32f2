package app.deviceid

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Binds the mutable deviceId property of one DeviceIdProvider; set accepts null.
 */
class DeviceIdPropertyReference(
    receiver: DeviceIdProvider
) : MutablePropertyReference0Impl(
    receiver,
    DeviceIdProvider::class.java,
    "deviceId",
    "getDeviceId()Ljava/lang/String;",
    0
) {
    override fun get(): Any? = (receiver as DeviceIdProvider).deviceId
    override fun set(value: Any?) {
        (receiver as DeviceIdProvider).deviceId = value as String?
    }
}
