package player

import player.PlayerItemController
import player.PlayerControlState
import app.player.video.PlayerVideoFragment
import app.di2.Factory
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Returns null for models that are not PlayerItemController or when any link in the release chain
 * is null.
 */
class ModelFragmentMapper : Factory<PlayerControlState, KClass<out Fragment>?> {

    override fun create(
        model: PlayerControlState
    ): KClass<out Fragment>? {

        // The first three release types are shown in the video fragment
        return when(
            (model as? PlayerItemController)
                ?.currentRelease()
                ?.release?.type?.ordinal
        ) {
            // Ordinals follow enum declaration order, so reordering release types changes this
            // mapping.
            0, 1, 2 -> PlayerVideoFragment::class
            else -> null
        }
    }
}
