/*
 * Writes kotlinx-datetime Instants as ISO-8601 text and reads them back by parsing that text.
 */
package app.asset.geometry

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant {
        // Parse throws on text that is not an ISO-8601 instant.
        return decoder.decodeString().let(Instant.Companion::parse)
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // toString produces the form that parse accepts.
        encoder.encodeString(value.toString())
    }
}
