package data.resources.entity

import app.asset.geometry.ColorEntity
import app.asset.geometry.ColorEntitySerializer
import app.model.Colour
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [Colour] in the entities that kotlinx.serialization decodes (TalmeNoEntity): written as
 * ColorEntitySerializer writes a ColorEntity of the same argb.
 */
object ColourSerializer : KSerializer<Colour> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("data.resources.entity.Colour", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Colour) = ColorEntitySerializer.serialize(encoder, ColorEntity(value.argb))

    override fun deserialize(decoder: Decoder): Colour = Colour(ColorEntitySerializer.deserialize(decoder).argb)
}
