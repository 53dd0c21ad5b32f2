/*
 * Describes a surface outline as a color and a width, with a hand-written kotlinx.serialization
 * serializer exposed through the companion's serializer(). The descriptor sets element indices 0
 * for color and 1 for width, and both directions of the serializer depend on that order. Decoding
 * fills an absent element with its constructor default. Encoding skips values equal to those
 * defaults unless the format asks for them. The file-level suppression allows references to
 * library declarations that would normally be outside visibility.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.geometry.ColorEntitySerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

data class SurfaceOutlineEntity(
    val color: ColorEntity = ColorEntity.BLACK,
    val width: Float = 0f
) {
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<SurfaceOutlineEntity> {

        /**
         * Both elements are optional, so an empty structure decodes to a BLACK outline of width
         * 0f.
         */
        override val descriptor = buildClassSerialDescriptor("pelvorix.asset.serialization.SurfaceOutlineEntity") {
            element("color", ColorEntitySerializer.descriptor, isOptional = true)
            element("width", Float.serializer().descriptor, isOptional = true)
        }

        override fun deserialize(decoder: Decoder): SurfaceOutlineEntity {
            val compositeInput = decoder.beginStructure(descriptor)
            var color: ColorEntity? = null
            var width: Float? = null
            // Any index other than 0, 1 or DECODE_DONE raises UnknownFieldException carrying that
            // index.
            loop@ while (true) {
                when (val index = compositeInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The previous color is passed in, so a repeated key gives the decoder the
                    // earlier value.
                    0 -> color = compositeInput.decodeSerializableElement(descriptor, 0, ColorEntitySerializer, color)
                    1 -> width = compositeInput.decodeFloatElement(descriptor, 1)
                    else -> throw UnknownFieldException(index)
                }
            }
            compositeInput.endStructure(descriptor)
            // Example: input holding only width 2 produces color BLACK and width 2f.
            return SurfaceOutlineEntity(
                color = color ?: ColorEntity.BLACK,
                width = width ?: 0f
            )
        }

        /**
         * Lists the element serializers in the descriptor's index order.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            ColorEntitySerializer,
            Float.serializer()
        )

        // Elements equal to their defaults are skipped unless the format asks to encode defaults.
        override fun serialize(encoder: Encoder, value: SurfaceOutlineEntity) {
            val compositeOutput = encoder.beginStructure(descriptor)
            // Example: a BLACK outline of width 0f is encoded as an empty structure unless
            // defaults are requested.
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.color != ColorEntity.BLACK) {
                compositeOutput.encodeSerializableElement(descriptor, 0, ColorEntitySerializer, value.color)
            }
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.width != 0f) {
                compositeOutput.encodeFloatElement(descriptor, 1, value.width)
            }
            compositeOutput.endStructure(descriptor)
        }
    }

    companion object {
        fun serializer(): KSerializer<SurfaceOutlineEntity> = Serializer
    }
}
