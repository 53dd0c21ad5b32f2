@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.core

import presentation.feature.wheel.widget.WheelListView

/** Deferred initializer; [kind] selects what is produced from [payload]. */
class ThunkTask(val payload: Any?, val kind: Int) : () -> Any? {

  /**
   * Each kind casts payload to its own expected type, so a mismatched pair throws
   * ClassCastException.
   */
  override fun invoke(): Any? = when (kind) {
  10 -> {
    val group = payload as WheelListView
    val m = WheelListView.DEFAULT_GEOMETRY
    group.childCount
  }
  // The kinds that nothing constructs stand in ThunkTaskInternals, out of the build.
  else -> throw IllegalArgumentException("ThunkTask kind $kind")
  }
}
