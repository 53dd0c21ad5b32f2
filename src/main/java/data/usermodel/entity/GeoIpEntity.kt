/*
 * Holds an IP address and its country, mapped to JSON by Moshi.
 */
package data.usermodel.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeoIpEntity(
    val ip: String,
    val country: String
)
