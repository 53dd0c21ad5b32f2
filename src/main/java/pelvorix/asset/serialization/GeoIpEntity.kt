/*
 * kotlinx.serialization model pairing an IP string with a country string.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

@Serializable
data class GeoIpEntity(
  val ip: String,
  val country: String,
)
