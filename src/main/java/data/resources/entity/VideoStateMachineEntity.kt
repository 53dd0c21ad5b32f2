/*
 * Declares the video state machine data read from JSON and marks it for both kotlinx.serialization
 * and Moshi code generation, so either library can handle it.
 */
package data.resources.entity

import com.squareup.moshi.Json
import app.asset.geometry.PointEntity
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * startStates and states are required. Within State, id and videoUrl are required. Within
 * Interaction, every field is required. triggerScale (default 1, 1) scales every trigger rectangle.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class VideoStateMachineEntity(
    @Json(name = "startStates") val startStates: List<String>,
    @Json(name = "states") val states: List<State>,
    @Json(name = "triggerScale") val triggerScale: PointEntity = PointEntity(1f, 1f),
) {
    /**
     * The null defaults let a state object leave out succeedingStates, isInterruptable and
     * interactions under either library.
     */
    @Serializable
    @JsonClass(generateAdapter = true)
    data class State(
        @Json(name = "id") val id: String,
        @Json(name = "videoUrl") val videoUrl: String,
        @Json(name = "succeedingStates") val succeedingStates: List<String>? = null,
        @Json(name = "isInterruptable") val isInterruptable: Boolean? = null,
        @Json(name = "interactions") val interactions: List<Interaction>? = null,
    )

    @Serializable
    @JsonClass(generateAdapter = true)
    data class Interaction(
        @SerialName("triggerRect") @Json(name = "triggerRect") val triggerRectangle: RectangleEntity,
        @Json(name = "targetStates") val targetStates: List<String>,
    )
}
