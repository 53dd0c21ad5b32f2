/*
 * Loads a sound effect and binds it and the player into a (Boolean) -> Unit handler; a null effect
 * yields a null handler.
 */
package app.navigation

import arrow.core.andThen
import arrow.core.partially1
import app.model.Button
import effect.player.EffectPlayer

public suspend fun bookmarkButtonSoundEffectCoroutine(playSoundEffect: suspend () -> Button.SoundEffect?, callback: EffectPlayer): ((Boolean) -> Unit)? =
        playSoundEffect()
                ?.let { ::playBookmarkEffectFunction.partially1(it) }
                ?.partially1(callback)
                ?.andThen { }
