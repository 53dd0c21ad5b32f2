/*
 * Stores a ColorEntity as one string and leaves the text conversion in both directions to
 * CoroutineUtils.
 */
package app.asset.geometry

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.content2.CoroutineUtils

object ColorEntitySerializer : KSerializer<ColorEntity> {
    /**
     * The STRING kind tells formats to expect a bare string primitive rather than a structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ColorEntity", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ColorEntity {
        return ColorEntity(CoroutineUtils.parseArgb(decoder.decodeString()))
    }

    override fun serialize(encoder: Encoder, value: ColorEntity) {
        // Encoding passes the whole entity, while decoding receives an Int to wrap.
        encoder.encodeString(CoroutineUtils.formatArgb(value))
    }
}
