package app.ui.click

import android.view.View
import presentation.core.fragment.BaseFragment

/**
 * The action that the app builds (0: LicenseDetailsFragment's close button); ClickListener.kt
 * keeps, out of the build, the actions nothing builds.
 */
class ClickListener(private val view: BaseFragment<*>, private val actionCode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionCode) {
            0 -> {
                val currentView = view as LicenseDetailsFragment
                currentView.licenseDetailsViewModel.onClose()
            }
            else -> throw IllegalArgumentException("ClickListener action $actionCode")
        }
    }
}
