/*
 * Packs three unrelated two-argument callbacks into one function object. Each branch casts the
 * captured value and both arguments to the types it expects, so pairing a kind with the wrong
 * objects fails with ClassCastException when it is invoked.
 */
package presentation.feature.navigation

import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import app.settings2.EffectTapInvoker
import app.settings2.SettingsItems
import app.wheel.WheelItemUi
import app.feedback2.FragmentNavigationHelper
import kotlinx.coroutines.Dispatchers
import link.Link
import menu.MenuModel.Element
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationCommand.NavigationOptions
import presentation.feature.navigation.NavigationCommand.NavigationResult
import presentation.feature.wheel.widget.WheelListView
import presentation.feature.wheel.widget.WheelSectorVideoView

// Several two-argument callbacks sharing one class; [kind] selects the body
class NavigationLambda(val captured: Any?, val kind: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            // Asks the view model for the link's screen model. The second argument is cast only to
            // check its type and is otherwise unused.
            0 -> {
                val viewModel = captured as NavigationViewModelImpl
                val link = first as Link
                second as NavigationOptions
                viewModel.screenModelIo(link)
            }
            // Looks up the tap effect for id and returns a new EffectTapInvoker bound to the
            // fragment and the main dispatcher.
            1 -> {
                val settingsItems = captured as SettingsItems
                val fragment = first as BaseFragment
                val id = second as Long
                val effectIo = settingsItems.sessionRepository.tapEffectIo(id)
                EffectTapInvoker(effectIo, Dispatchers.Main, null, fragment, id)
            }
            else -> {
                val view = captured as WheelSectorVideoView
                val player = first as ExoPlayer
                val item = second as WheelItemUi
                view.preparePlayer(player, item)
                Unit
            }
        }
    }
}
