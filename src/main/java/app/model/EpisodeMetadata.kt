/*
 * Pairs an aspect ratio with a component group, rejecting zero or negative ratios.
 */
package app.model

data class EpisodeMetadata(val aspectRatio: Float, val layer: Component.ComponentGroup) {
    init {
        if (aspectRatio <= 0) throw IllegalArgumentException("Aspect ratio must be positive!")
    }
}
