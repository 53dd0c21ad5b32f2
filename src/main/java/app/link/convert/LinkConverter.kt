/*
 * Single-method contract mapping a target of type T to a nullable CacheKey.
 */
package app.link.convert

import coil3.request.Options as PlayerState
import app.core.CacheKey

fun interface LinkConverter<in T, V> {
    fun convert(target: T, playerState: PlayerState): CacheKey?
}
