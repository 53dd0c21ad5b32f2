/*
 * Open base class that only keeps a reference to one View.
 */
package app.calendar

import android.view.View

internal open class ViewHolder(
  val view: View
)
