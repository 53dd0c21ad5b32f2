package presentation.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** The views of res/layout/view_info_card.xml (the info card a screen includes). */
class ViewInfoCardBinding(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun bind(view: View): ViewInfoCardBinding = ViewInfoCardBinding(view as FrameLayout)
    }
}
