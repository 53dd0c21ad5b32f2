package app.navigation

import app.model.Button
import domain.music.EffectPlayerApi

public fun playBookmarkEffect(effect: Button.SoundEffect, callback: EffectPlayerApi, enabled: Boolean): Unit? =
        when {
            // The link is chosen by the new state; a null link skips the callback.
            enabled -> effect.activateSoundLink
            else -> effect.deactivateSoundLink
        }?.let { soundLink ->
            callback.onSuccess(soundLink)
        }
