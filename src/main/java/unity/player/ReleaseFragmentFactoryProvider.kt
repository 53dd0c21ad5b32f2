/*
 * Supplies a ReleaseFragmentFactory as the only factory for choosing a player fragment class,
 * which maps game releases to PlayerUnityFragment.
 */
package unity.player

import androidx.fragment.app.Fragment
import java.util.Collections.singletonList as singletonListOf
import app.di2.Factory
import app.di2.FactoryProvider
import kotlin.reflect.KClass
import player.PlayerControlState

class ReleaseFragmentFactoryProvider : FactoryProvider<PlayerControlState, KClass<out Fragment>> {
    override val factories: List<Factory<PlayerControlState, KClass<out Fragment>>> = singletonListOf(ReleaseFragmentFactory())
}
