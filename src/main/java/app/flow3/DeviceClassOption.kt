/*
 * Wraps a DeviceClass as a Valued value with an isAutomatic flag.
 */
package app.flow3

import app.core.value.Valued

data class DeviceClassOption(
    val isAutomatic: Boolean,
    override val value: DeviceClass): Valued<DeviceClass>
