/*
 * Works like bookmarkButtonSoundEffectCoroutine but binds playBookmarkEffect: it loads the effect,
 * fixes it and the player, and returns a Boolean handler or null.
 */
package app.navigation

import arrow.core.andThen
import arrow.core.partially1
import app.model.Button
import effect.player.EffectPlayer

public suspend fun shuffleButtonSoundEffectCoroutine(playSoundEffect: suspend () -> Button.SoundEffect?, callback: EffectPlayer): ((Boolean) -> Unit)? =
        playSoundEffect()
                ?.let { ::playBookmarkEffect.partially1(it) }
                ?.partially1(callback)
                ?.andThen { }
