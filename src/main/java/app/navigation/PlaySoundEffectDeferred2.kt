/*
 * Runs block via asEffect, returning its orNull value: the callback or null.
 */
package app.navigation

import app.io.asEffect

class PlaySoundEffectDeferred2(
    private val block: suspend () -> ((Boolean) -> Unit)?,
) {
    suspend fun run(): ((Boolean) -> Unit)? = asEffect(block).invoke().orNull()
}
