package data.resources.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * startStates and states are required. Within State, id and videoUrl are required. Within
 * Interaction, every field is required.
 */
@JsonClass(generateAdapter = true)
data class VideoStateMachineEntity(
    @Json(name = "startStates") val startStates: List<String>,
    @Json(name = "states") val states: List<State>,
) {
    @JsonClass(generateAdapter = true)
    data class State(
        @Json(name = "id") val id: String,
        @Json(name = "videoUrl") val videoUrl: String,
        @Json(name = "succeedingStates") val succeedingStates: List<String>?,
        @Json(name = "isInterruptable") val isInterruptable: Boolean?,
        @Json(name = "interactions") val interactions: List<Interaction>?,
    )

    @JsonClass(generateAdapter = true)
    data class Interaction(
        @Json(name = "triggerRect") val triggerRectangle: RectangleEntity,
        @Json(name = "targetStates") val targetStates: List<String>,
    )
}
