/*
 * Each time the fragment resumes, sets the window flags for its screen key to 0 through the
 * injected WindowManager.
 */
package app.ui.observers

import app.keys.ScreenKey
import org.kodein.di.instance
import androidx.lifecycle.LifecycleOwner
import presentation.core.fragment.BaseFragment
import presentation.feature.windowmanager.WindowManager

class WindowObserver(
    fragment: BaseFragment<*>,
    private val argument: ScreenKey
) : FragmentDiObserver(fragment) {
    private val windowManager: WindowManager by instance()

    override fun onResume(owner: LifecycleOwner) {
        windowManager.setFlags(argument, 0)
    }
}
