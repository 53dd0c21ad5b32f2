/*
 * Plain value holder for app version, app id, region id and platform strings.
 */
package app.model

data class TelleZoMetadata(
	val appVersion : String,
	val appId: String,
	val regionId: String,
	val platform: String
)
