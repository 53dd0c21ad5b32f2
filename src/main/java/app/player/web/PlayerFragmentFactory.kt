/*
 * Picks the storybook fragment for a player state. The state must be a PlayerItemController whose
 * current release is a web archive, and the device must have a WebView; otherwise create returns
 * null.
 */
package app.player.web

import android.content.Context
import androidx.fragment.app.Fragment
import app.util3.isWebViewAvailable
import app.di2.Factory
import app.model.ContentEntry
import player.PlayerControlState
import player.PlayerItemController
import kotlin.reflect.KClass

class PlayerFragmentFactory(val context: Context) : Factory<PlayerControlState, KClass<out Fragment>> {

    override fun create(model: PlayerControlState) = run {
        val release = (model as? PlayerItemController)?.currentRelease()?.release
        when {
            release?.type != ContentEntry.Type.WEB_ARCHIVE -> null
            context.isWebViewAvailable().not() -> null
            else -> PlayerStorybookFragment::class
        }
    }
}
