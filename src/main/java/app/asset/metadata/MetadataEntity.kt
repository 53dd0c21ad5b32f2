/*
 * Serializable metadata record whose only field is the schema string.
 */
package app.asset.metadata

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("pelvorix.asset.serialization.meta.MetadataEntity")
public data class MetadataEntity(
    public val schema: String
)
