/*
 * JSON-mapped record holding an intro animation's order, type and phase shift.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntroAnimationEntity(
    val order: String,
    val type: String,
    val phaseShift: Double
)
