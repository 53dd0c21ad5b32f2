/*
 * Holds the screen-time calendar layout's root and its calendar view; inflate builds the tree and
 * passes it to bind, which is the only way to construct the private class.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BindingBase
import com.kizitonwose.calendarview.CalendarView
import eu.calmenix.mediabox.R

/** View binding of res/layout/fragment_app_use.xml (the screen-time calendar). */
class FragmentAppUseBinding private constructor(
    private val rootView: FrameLayout,
    val calendar: CalendarView,
) : BindingBase {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppUseBinding =
            bind(inflater.inflate(R.layout.fragment_app_use, parent, false).also { if (attachToParent) parent?.addView(it) })

        /**
         * The root must be a FrameLayout and R.id.calendar must exist as a CalendarView, or a cast
         * throws.
         */
        @JvmStatic
        fun bind(view: View): FragmentAppUseBinding =
            FragmentAppUseBinding(view as FrameLayout, view.findViewById<View>(R.id.calendar) as CalendarView)
    }
}
