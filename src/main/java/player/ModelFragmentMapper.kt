package player

import app.model.ContentEntry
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

        // The playable media (video, audio, music: DraveTra.isPlayableMedia) are shown in the
        // video fragment; named, since the feed's type order (ContentEntry.Type) puts the web
        // archive third and audio last.
        return when(
            (model as? PlayerItemController)
                ?.currentRelease()
                ?.release?.type
        ) {
            ContentEntry.Type.VIDEO, ContentEntry.Type.AUDIO, ContentEntry.Type.MUSIC -> PlayerVideoFragment::class
            else -> null
        }
    }
}
