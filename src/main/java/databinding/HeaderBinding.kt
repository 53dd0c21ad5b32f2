package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import eu.calmenix.mediabox.R

/** View binding of res/layout/use_app_header.xml (a month header of the screen-time calendar). */
class HeaderBinding private constructor(val exFourHeaderText: TextView) : ViewBinding {
    override fun getRoot(): TextView = exFourHeaderText

    companion object {
        @JvmStatic
        fun bind(view: View): HeaderBinding = HeaderBinding(view.findViewById<View>(R.id.exFourHeaderText) as TextView)
    }
}
