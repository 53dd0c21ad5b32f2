package app.ui.observers

import app.keys.ScreenKey
import org.kodein.di.instance
import androidx.lifecycle.LifecycleOwner
import presentation.core.fragment.BaseFragment
import presentation.orientation.OrientationManager

class OrientationObserver(
    fragment: BaseFragment<*>,
    private val argument: ScreenKey
) : FragmentDiObserver(fragment) {
    private val orientationManager: OrientationManager by instance()

    /**
     * Runs on every resume, clearing the orientation restriction held for this screen key.
     */
    override fun onResume(owner: LifecycleOwner) {
        orientationManager.clearRestriction(argument)
    }

    /** Holds the orientation [restriction] for this screen key until the next resume clears it. */
    fun setOrientationRestrictions(restriction: Int) {
        orientationManager.setRestriction(argument, restriction)
    }
}
