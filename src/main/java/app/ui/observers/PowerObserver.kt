package app.ui.observers

import app.keys.ScreenKey
import org.kodein.di.instance
import androidx.lifecycle.LifecycleOwner
import presentation.core.fragment.BaseFragment
import app.powermanager.PowerManager

class PowerObserver(
    fragment: BaseFragment<*>,
    private val argument: ScreenKey
) : FragmentDiObserver(fragment) {
    private val powerManager: PowerManager by instance()

    /**
     * Each resume passes false for this screen key to the power manager.
     */
    override fun onResume(owner: LifecycleOwner) {
        powerManager.updateKey(argument, false)
    }

    /** Keeps the screen on (or lets it go) for this screen key, as the screen's player asks. */
    fun setKeepScreenOn(enable: Boolean) {
        powerManager.updateKey(argument, enable)
    }
}
