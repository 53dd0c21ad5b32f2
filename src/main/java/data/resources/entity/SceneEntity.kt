/*
 * Scene record holding only a template identifier, with a Moshi-generated JSON adapter.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SceneEntity(
    val templateId: String
)
