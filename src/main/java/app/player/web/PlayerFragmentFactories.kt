/*
 * Supplies a single factory, PlayerFragmentFactory, which maps a player control state to the
 * fragment class used to show it.
 */
package app.player.web

import android.content.Context
import androidx.fragment.app.Fragment
import app.di2.Factory
import app.di2.FactoryProvider
import player.PlayerControlState
import kotlin.reflect.KClass

class PlayerFragmentFactories(context: Context) : FactoryProvider<PlayerControlState, KClass<out Fragment>> {

    override val factories: List<Factory<PlayerControlState, KClass<out Fragment>>> = listOf(
        PlayerFragmentFactory(context),
    )
}
