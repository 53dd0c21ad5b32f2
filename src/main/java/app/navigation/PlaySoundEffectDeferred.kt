/*
 * Runs loadSoundbook through asEffect and unwraps the handler with orNull.
 */
package app.navigation

import app.io.asEffect

internal suspend fun playSoundEffectDeferred(loadSoundbook: suspend () -> ((Boolean) -> Unit)?): ((Boolean) -> Unit)? =
        loadSoundbook.asEffect()()
                .orNull()
