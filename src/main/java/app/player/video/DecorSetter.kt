/*
 * Adapts PlayerVideoModuleView.setDecor to a one-argument function, so each PlayerScreen it
 * receives sets the view's decor.
 */
package app.player.video

import player.screen.PlayerScreen
import presentation.feature.player.module.video.PlayerVideoModuleView

class DecorSetter(
    private val view: PlayerVideoModuleView,
) : Function1<PlayerScreen, Unit> {

    override fun invoke(p1: PlayerScreen) {
        view.setDecor(p1)
    }
}
