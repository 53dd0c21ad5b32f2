/*
 * Holds a non-negative width and height that can be read either as a structured object or as a
 * compact "width, height" string. LenientSerializer always writes the structured form. On reading
 * it tries the structured form first and, if that throws any Exception, retries the same decoder
 * with CompactSerializer.
 */
package app.asset.geometry

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
@SerialName("pelvorix.asset.serialization.shared.SizeEntity")
data class SizeEntity(
    val width: Float,
    val height: Float
) {
    init {
        require(width >= 0f) { "Field `width` must be >= 0!" }
        require(height >= 0f) { "Field `height` must be >= 0!" }
    }

    /** Decodes the structured form and falls back to the compact "width, height" string. */
    object LenientSerializer : KSerializer<SizeEntity> {
        override fun deserialize(decoder: Decoder): SizeEntity = try { SizeEntity.serializer().deserialize(decoder) } catch (e: Exception) { CompactSerializer.deserialize(decoder) }
        override val descriptor: SerialDescriptor = ContextualSerializer(SizeEntity::class).descriptor
        override fun serialize(encoder: Encoder, value: SizeEntity) = SizeEntity.serializer().serialize(encoder, value)
    }
    object CompactSerializer : KSerializer<SizeEntity> {
        override val descriptor = PrimitiveSerialDescriptor("eu.calmenix.mediabox.asset.serialization.shared.SizeEntity", PrimitiveKind.STRING)
        /**
         * Float formatting turns width 3 and height 2.5 into "3.0, 2.5", which the deserializer
         * below reads back unchanged.
         */
        override fun serialize(encoder: Encoder, value: SizeEntity) = encoder.encodeString("${value.width}, ${value.height}")
        override fun deserialize(decoder: Decoder): SizeEntity {
            // Non-numeric pieces are skipped and the first two numbers become width and height, so
            // "x, 1, 2" gives 1 by 2.
            val values = decoder.decodeString().split(",").mapNotNull { it.trim().toFloatOrNull() }
            require(values.size >= 2)
            return SizeEntity(width = values[0], height = values[1])
        }
    }
}
