package app.ui.observers

import app.keys.ScreenKey
import org.kodein.di.instance
import androidx.lifecycle.LifecycleOwner
import presentation.core.fragment.BaseFragment
import recording.restriction.RestrictionStore as ScreenRecordManager

class ScreenRecordObserver(
    fragment: BaseFragment<*>,
    private val argument: ScreenKey
) : FragmentDiObserver(fragment) {
    private val screenRecordManager: ScreenRecordManager by instance()

    /**
     * Every time the fragment resumes, any screen record restriction for this key is removed.
     */
    override fun onResume(owner: LifecycleOwner) {
        screenRecordManager.removeRestriction(argument)
    }

    /** Holds the screen-record [restriction] (NONE 0 / NO_RECORDING 1) for this screen key until the next resume clears it. */
    fun setScreenRecordRestriction(restriction: Int) {
        screenRecordManager.setRestriction(argument, restriction)
    }
}
