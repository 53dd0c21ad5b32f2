/*
 * Serializable wrapper holding a single MetadataEntity under the key "metadata".
 */
package app.asset.metadata

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
@SerialName("pelvorix.asset.serialization.meta.MetadataContainerEntity")
public data class MetadataContainerEntity(
    public val metadata: MetadataEntity
)
