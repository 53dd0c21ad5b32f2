package domain.music

import effect.player.EffectPlayer
import effect.player.PlayerClient

/**
 * The screens' names for the two sound players that CoreActivity's sound fragments play: the
 * continuous music ([PlayerClient], played by EffectPlayerFragment2) and the short effects
 * ([EffectPlayer], played by EffectPlayerFragment). A screen hands a link to either with onSuccess.
 */
typealias MusicPlayerApi = PlayerClient

typealias EffectPlayerApi = EffectPlayer
