/*
 * Serializes an offline mapping, made up of a metadata entity plus a string-to-string map, through
 * a hand-written KSerializer. Both fields are optional. deserialize starts from the defaults and
 * overwrites only the fields present in the input. serialize leaves out any field equal to its
 * default unless the format asks for defaults. The metadata default comes from
 * ScreenRouteRegistry.findByClass for this class, and that lookup is repeated in the constructor
 * default, before decoding and during encoding, so all three must yield the same value for the
 * omission to round-trip.
 */
package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = OfflineMappingEntity.OfflineMappingEntitySerializer::class)
data class OfflineMappingEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass<OfflineMappingEntity>(),
    val mapping: Map<String, String> = emptyMap(),
) {
    object OfflineMappingEntitySerializer : KSerializer<OfflineMappingEntity> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("pelvorix.asset.serialization.OfflineMappingEntity") {
                element(
                    "metadata",
                    MetadataEntity.serializer().descriptor,
                    isOptional = true
                )
                element(
                    "mapping",
                    MapSerializer(String.serializer(), String.serializer()).descriptor,
                    isOptional = true
                )
            }

        override fun deserialize(decoder: Decoder): OfflineMappingEntity = decoder.decodeStructure(descriptor) {
            // This lookup runs before any element is read, even when the input supplies metadata.
            // Its result is also handed to decodeSerializableElement as the previous value.
            var metadata = ScreenRouteRegistry.findByClass<OfflineMappingEntity>()
            var mapping = emptyMap<String, String>()

            while (true) {
                // Any index other than 0 or 1 raises SerializationException, while a field absent
                // from the input keeps its starting value.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> metadata = decodeSerializableElement(descriptor, index, MetadataEntity.serializer(), metadata)

                    // Property: Only serialize when encoding if it's not empty
                    1 -> mapping = decodeSerializableElement(
                        descriptor,
                        index,
                        MapSerializer(String.serializer(), String.serializer()),
                        mapping
                    )

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }

            OfflineMappingEntity(metadata, mapping)
        }

        override fun serialize(encoder: Encoder, value: OfflineMappingEntity) =
            encoder.encodeStructure(descriptor) {
                // Metadata is written only if it differs from a fresh registry lookup. With
                // defaults not encoded, an entity built with default metadata is written as just
                // its mapping.
                if (shouldEncodeElementDefault(descriptor, 0) ||
                    value.metadata != ScreenRouteRegistry.findByClass<OfflineMappingEntity>()
                ) {
                    encodeSerializableElement(descriptor, 0, MetadataEntity.serializer(), value.metadata)
                }
                // An empty map counts as the default. Under a Json with encodeDefaults off,
                // mapping = mapOf("a" to "b") is written but mapping = emptyMap() is not.
                if (shouldEncodeElementDefault(descriptor, 1) || value.mapping != emptyMap<String, String>()) {
                    encodeSerializableElement(
                        descriptor,
                        1,
                        MapSerializer(String.serializer(), String.serializer()),
                        value.mapping
                    )
                }
            }
    }
}
