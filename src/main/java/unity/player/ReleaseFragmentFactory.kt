package unity.player

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.model.ContentEntry
import kotlin.reflect.KClass
import player.PlayerControlState
import player.PlayerItemController

class ReleaseFragmentFactory : Factory<PlayerControlState, KClass<out Fragment>> {
    override fun create(model: PlayerControlState): KClass<out Fragment>? {
        // Only game releases (the Unity games: unity.filter's GameOnlyDraveTra and GameReleaseProcessor read the same
        // type) map to a fragment class; a non-controller model or any other type yields null.
        val contentState = (model as? PlayerItemController)?.currentRelease()?.release?.type
        return when (contentState) {
            ContentEntry.Type.GAME -> PlayerUnityFragment::class
            else -> null
        }
    }
}
