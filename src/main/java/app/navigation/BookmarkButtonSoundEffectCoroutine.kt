package app.navigation

import arrow.core.andThen
import arrow.core.partially1
import app.model.Button
import domain.music.EffectPlayerApi

/**
 * Null when no effect loads; otherwise only the new enabled flag remains.
 */
public suspend fun bookmarkButtonSoundEffectCoroutine(playSoundEffect: suspend () -> Button.SoundEffect?, callback: EffectPlayerApi): ((Boolean) -> Unit)? =
        playSoundEffect()
                ?.let { ::playBookmarkEffectFunction.partially1(it) }
                ?.partially1(callback)
                ?.andThen { }
