/*
 * Holds a required variable name plus an optional untyped value and relation.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConditionEntity(
    val variable: String,
    val value: Any?,
    val relation: String?
)
