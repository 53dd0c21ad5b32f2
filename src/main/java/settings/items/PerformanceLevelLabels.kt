/*
 * Looks up the localized string for a performance level and wraps it in a Template; the when
 * expression needs a branch for every level.
 */
package settings.items

import android.content.Context
import app.flow3.ResourcesClass as PerformanceLevel
import app.model.Template

fun performanceLevelLabel(
  performance: PerformanceLevel,
  context: Context
): Template =
  Template(
    context.getString(
      when (performance) {
        PerformanceLevel.HIGH -> R.string.settings_performance_high
        PerformanceLevel.NORMAL -> R.string.settings_performance_normal
        PerformanceLevel.LOW -> R.string.settings_performance_low
      }
    )
  )
