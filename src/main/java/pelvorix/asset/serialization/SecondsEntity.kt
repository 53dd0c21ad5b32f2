/*
 * A non-negative duration in seconds whose custom serializer writes and reads it as a bare double
 * rather than an object, so a negative decoded value fails in the init check.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SecondsEntity.SecondsEntease::class)
data class SecondsEntity(val value: Double) {
    init {
        // Negative values throw IllegalArgumentException, and NaN also fails because every
        // comparison with NaN is false.
        require(value >= 0.0)
    }

    object SecondsEntease : KSerializer<SecondsEntity> {
        private val doubleSerializer = Double.serializer()
        override val descriptor: SerialDescriptor = doubleSerializer.descriptor

        override fun deserialize(decoder: Decoder): SecondsEntity = SecondsEntity(
            value = doubleSerializer
                .deserialize(
                    decoder
                )
        )

        override fun serialize(encoder: Encoder, value: SecondsEntity) {
            doubleSerializer.serialize(
                encoder,
                value.value
            )
        }
    }
}
