/*
 * Holds a position and a non-negative size that can be read either as a structured object or as a
 * compact "width, height" string. LenientSerializer writes the structured form and, when
 * structured reading throws, hands the same decoder to CompactSerializer. The compact form carries
 * only the size, so x and y come back as 0.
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
@SerialName("pelvorix.asset.serialization.shared.RectangleEntity")
data class RectangleEntity(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float,
    val height: Float
) {
    /**
     * A negative width or height throws IllegalArgumentException here, including when
     * CompactSerializer builds the value.
     */
    init {
        require(width >= 0f) { "Field `width` must be >= 0!" }
        require(height >= 0f) { "Field `height` must be >= 0!" }
    }

    /** Decodes the structured form and falls back to the compact "width, height" string. */
    object LenientSerializer : KSerializer<RectangleEntity> {
        override fun deserialize(decoder: Decoder): RectangleEntity = try { RectangleEntity.serializer().deserialize(decoder) } catch (e: Exception) { CompactSerializer.deserialize(decoder) }
        override val descriptor: SerialDescriptor = ContextualSerializer(RectangleEntity::class).descriptor
        override fun serialize(encoder: Encoder, value: RectangleEntity) = RectangleEntity.serializer().serialize(encoder, value)
    }
    object CompactSerializer : KSerializer<RectangleEntity> {
        override val descriptor = PrimitiveSerialDescriptor("eu.calmenix.mediabox.asset.serialization.shared.RectangleEntity", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: RectangleEntity) = encoder.encodeString("${value.width}, ${value.height}")
        override fun deserialize(decoder: Decoder): RectangleEntity {
            // Pieces that are not floats are dropped, so "a, 4, 5" yields [4.0, 5.0], which gives
            // width 4 and height 5; numbers after the second are ignored.
            val values = decoder.decodeString().split(",").mapNotNull { it.trim().toFloatOrNull() }
            // Fewer than two numbers, as in "7", throws IllegalArgumentException.
            require(values.size >= 2)
            return RectangleEntity(width = values[0], height = values[1])
        }
    }
}
