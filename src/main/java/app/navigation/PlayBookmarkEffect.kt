/*
 * Picks the activate link when enabled, else the deactivate link, and passes it to
 * callback.onSuccess; a null link skips the call.
 */
package app.navigation

import app.model.Button
import effect.player.EffectPlayer

public fun playBookmarkEffect(effect: Button.SoundEffect, callback: EffectPlayer, enabled: Boolean): Unit? =
        when {
            enabled -> effect.activateSoundLink
            else -> effect.deactivateSoundLink
        }?.let { soundLink ->
            callback.onSuccess(soundLink)
        }
