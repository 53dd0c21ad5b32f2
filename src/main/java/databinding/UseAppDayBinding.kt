/*
 * Binds one calendar day view: a title, a count and a time text inside a LinearLayout. There is
 * only bind, so the view must be inflated elsewhere before it is wrapped.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R
import presentation.widget.LinkTextView

/** View binding of res/layout/use_app_day.xml (a day of the screen-time calendar). */
class UseAppDayBinding private constructor(
    private val rootView: LinearLayout,
    val titleTextView: TextView,
    val countTextView: LinkTextView,
    val timeTextView: TextView,
) : ViewBinding {
    /**
     * Returns the day's LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The view must be a LinearLayout holding all three ids with matching classes, or a cast
         * throws.
         */
        @JvmStatic
        fun bind(view: View): UseAppDayBinding = UseAppDayBinding(
            view as LinearLayout,
            view.findViewById<View>(R.id.titleTextView) as TextView,
            view.findViewById<View>(R.id.countTextView) as LinkTextView,
            view.findViewById<View>(R.id.timeTextView) as TextView,
        )
    }
}
