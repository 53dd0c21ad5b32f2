/*
 * Describes one project's license metadata for kotlinx.serialization, with each license reference
 * held in a nested Ref. The JSON keys "licenses" and "license_url" map onto refs and licenseUrl.
 */
package licenses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class LicenseEntity(
    public val project: String,
    public val description: String?,
    public val version: String?,
    public val developers: List<String>,
    @SerialName("licenses")
    public val refs: List<Ref>,
    public val url: String?,
    public val year: String?,
    public val dependency: String?,
) {
    @Serializable
    public data class Ref(
        public val license: String,
        @SerialName("license_url")
        public val licenseUrl: String?,
    )
}
