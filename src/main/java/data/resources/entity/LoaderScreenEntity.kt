/*
 * A loader screen made of a launch screen URL and a nested transition whose duration, animation
 * type and visual order may be null.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoaderScreenEntity(
        val launchScreenUrl: String,
        val transitionModel: Transition
) {
    @JsonClass(generateAdapter = true)
    data class Transition(
            val duration: Double?,
            val animationType: String?,
            val visualOrder: String?,
            val visuals: List<VisualEntity>
    )
}
