/*
 * Serializes AnyMap exactly as a plain string-keyed map, handing each value to AnySerializer.
 */
package app.asset.geometry

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AnyMapSerializer : KSerializer<AnyMap> {
    private val mapSerializer = MapSerializer(String.serializer(), AnySerializer)
    /**
     * Sharing the map descriptor makes formats treat AnyMap as an ordinary map.
     */
    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun deserialize(decoder: Decoder): AnyMap {
        // The decoded map is wrapped as it is, and encoding unwraps it the same way.
        return mapSerializer.deserialize(decoder).let(::AnyMap)
    }

    override fun serialize(encoder: Encoder, value: AnyMap) {
        mapSerializer.serialize(encoder, value.value)
    }
}
