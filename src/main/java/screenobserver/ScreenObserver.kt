package screenobserver

import app.ui.observers.FragmentDiObserver
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import screens.ScreenType

/**
 * The screen-analytics observer of a screen fragment: it holds the screen's kind and the tracker
 * that the screen calls when it is shown (SplashFragment: on each view creation). The tracker is
 * made on first use from the analytics trackers bound in the fragment's DI.
 */
class ScreenObserver(
    fragment: BaseFragment<*>,
    val screen: ScreenType
) : FragmentDiObserver(fragment) {

    val tracker: Lazy<ScreenTracker> = lazy { ScreenTracker(fragment, direct.allInstances(), direct.instance()) }
}
