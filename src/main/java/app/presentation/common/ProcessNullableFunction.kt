/*
 * For device classes whose ordinal is LOW or below, a non-null background is passed through
 * StateMapper.mapState; otherwise it is returned unchanged.
 */
package app.presentation.common

import app.background.Background
import app.flow3.DeviceClass

class ProcessNullableFunction(
    val level: DeviceClass,
    val value: Background?,
) {
    fun invoke(): Background? {
        val v = value
        return if (level.ordinal <= DeviceClass.LOW.ordinal) {
            v?.let { StateMapper.mapState(it) }
        } else {
            v
        }
    }
}
