package domain.music

import effect.player.EffectPlayer
import effect.player.PlayerClient
import link.Link

/**
 * The screens' names for the two sound players that CoreActivity's sound fragments play: the
 * continuous music ([PlayerClient], played by EffectPlayerFragment2) and the short effects
 * ([EffectPlayer], played by EffectPlayerFragment). A screen hands a link to either with onSuccess.
 */
typealias MusicPlayerApi = PlayerClient

typealias EffectPlayerApi = EffectPlayer

/** Plays [link] as the music (null: stops the music). */
fun MusicPlayerApi.play(link: Link?) = onSuccess(link)

/** Plays [link] as a sound effect; null plays none. */
fun EffectPlayerApi.play(link: Link?) {
    if (link != null) onSuccess(link)
}
