/*
 * Holds layout resource ids for day, month header and month footer views, and an optional month
 * view class name.
 */
package app.calendar

import androidx.annotation.LayoutRes

internal data class ViewConfig(
  @LayoutRes
  val dayViewRes: Int,
  @LayoutRes
  val monthHeaderRes: Int,
  @LayoutRes
  val monthFooterRes: Int,
  val monthViewClass: String?
)
