/*
 * Holds Unity launch settings; Moshi generates the adapter from the annotation.
 */
package eu.calmenix.mediabox.unity.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnitySettingsEntity(
    val game: String?,
    val skin: String?,
    val bundlePath: String,
    val scenePath: String
)
