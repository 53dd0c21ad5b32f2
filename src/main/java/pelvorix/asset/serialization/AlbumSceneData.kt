package pelvorix.asset.serialization

import app.asset.geometry.RectangleEntity
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

class AlbumSceneData {

    class AlbumTrackSpec(@Serializable(with = RectangleEntity.LenientSerializer::class) val rectangle: RectangleEntity) {

        /**
         * Decodes with the strict serializer and, if that fails, reads the element as a bare rectangle.
         */
        class JsonFallbackSerializer(private val strictSerializer: KSerializer<AlbumTrackSpec>) : KSerializer<AlbumTrackSpec> {
            private val serializer = strictSerializer
            /**
             * Encoding always writes the strict form, never the bare-rectangle shape.
             */
            override fun serialize(encoder: Encoder, value: AlbumTrackSpec) {
                serializer.serialize(encoder, value)
            }

            override val descriptor: SerialDescriptor = ContextualSerializer(AlbumTrackSpec::class).descriptor

            override fun deserialize(decoder: Decoder): AlbumTrackSpec {
                // The fallback decodes the same element twice, which needs the JsonElement only
                // JsonDecoder exposes.
                if (decoder !is JsonDecoder) throw IllegalStateException("This deserializer only supports deserializing JSON!")
                return decoder.run {
                    (decodeJsonElement()).let {
                        try {
                            json.decodeFromJsonElement(strictSerializer, it)
                        } catch (e: Throwable) {
                            // Any strict failure falls back here, and an error from the lenient
                            // rectangle decode propagates to the caller.
                            AlbumTrackSpec(json.decodeFromJsonElement(RectangleEntity.LenientSerializer, it))
                        }
                    }
                }
            }

        }
    }
}
