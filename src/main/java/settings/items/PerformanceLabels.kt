/*
 * Maps a DeviceClass to a Template that holds its localized label string.
 */
package settings.items

import android.content.Context
import app.flow3.DeviceClass
import app.model.Template

internal object PerformanceLabels {

    // Labels follow the declaration order of DeviceClass.
    fun performanceLabel(deviceClass: DeviceClass, context: Context): Template =
        when (deviceClass.ordinal) {
            // Ordinals 0 to 2 each have a label. An ordinal of 3 or more throws
            // NoWhenBranchMatchedException.
            0 -> R.string.settings_performance_maximum
            1 -> R.string.settings_performance_optimised
            2 -> R.string.settings_performance_lite
            else -> throw NoWhenBranchMatchedException()
        }.let { context.getString(it) }
            .let { Template(it) }
}
