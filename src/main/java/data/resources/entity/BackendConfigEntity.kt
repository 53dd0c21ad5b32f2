/*
 * Holds an app id and a feed URL template, read from JSON by Moshi.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackendConfigEntity(
        val appId: String,
        val appFeedUrlTemplate: String
)
