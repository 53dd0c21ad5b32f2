/*
 * Holds the appearance settings of an error screen together with a hand-written
 * kotlinx.serialization serializer for them. The descriptor fixes nine element names at indices 0
 * to 8, and deserialize and serialize both refer to elements by those indices, so all three must
 * stay in the same order. Decoding gathers each element into a nullable local and then builds the
 * object, filling anything absent with the same defaults the constructor uses. Encoding leaves out
 * most elements that equal those defaults, and decoding puts the defaults back.
 */
package pelvorix.asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.geometry.ColorEntitySerializer
import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Points the plugin and format lookups at the nested Serializer rather than a generated one.
 */
@Serializable(with = ErrorEntity.Serializer::class)
data class ErrorEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(ErrorEntity::class),
    val backgroundColor: ColorEntity = ColorEntity.WHITE,
    val artwork: VisualEntity = VisualEntity.defaultEntity(),
    val cornerRadius: Float = 0f,
    val textColor: ColorEntity = ColorEntity.BLACK,
    val fontUrl: String? = null,
    val closeButtonUrl: String? = null,
    val helpButtonUrl: String? = null,
    val progressBarModel: ProgressBarEntity? = null
) {
    @OptIn(InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<ErrorEntity> {

        /**
         * Every element is marked optional, so input that omits any key still decodes; the serial
         * name and element order here are what formats see.
         */
        override val descriptor = buildClassSerialDescriptor("pelvorix.asset.serialization.ErrorEntity") {
            element("metadata", MetadataEntity.serializer().descriptor, isOptional = true)
            element("backgroundColor", ColorEntitySerializer.descriptor, isOptional = true)
            element("artwork", VisualEntity.serializer().descriptor, isOptional = true)
            element("cornerRadius", Float.serializer().descriptor, isOptional = true)
            element("textColor", ColorEntitySerializer.descriptor, isOptional = true)
            element("fontUrl", String.serializer().nullable.descriptor, isOptional = true)
            element("closeButtonUrl", String.serializer().nullable.descriptor, isOptional = true)
            element("helpButtonUrl", String.serializer().nullable.descriptor, isOptional = true)
            element("progressBarModel", ProgressBarEntity.serializer().nullable.descriptor, isOptional = true)
        }

        /**
         * Reads elements in whatever order the decoder yields them until DECODE_DONE and rejects
         * any index outside 0 to 8 with a SerializationException.
         */
        override fun deserialize(decoder: Decoder): ErrorEntity {
            val compositeInput = decoder.beginStructure(descriptor)
            // Null here means the element has not been seen yet; after the loop, null is replaced
            // by the constructor's default.
            var metadata: MetadataEntity? = null
            var backgroundColor: ColorEntity? = null
            var artwork: VisualEntity? = null
            var cornerRadius: Float? = null
            var textColor: ColorEntity? = null
            var fontUrl: String? = null
            var closeButtonUrl: String? = null
            var helpButtonUrl: String? = null
            var progressBarModel: ProgressBarEntity? = null
            loop@ while (true) {
                when (val index = compositeInput.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // The value decoded so far is passed in, so a repeated key hands the decoder
                    // the earlier value rather than starting from nothing.
                    0 -> metadata = compositeInput.decodeSerializableElement(descriptor, 0, MetadataEntity.serializer(), metadata)
                    1 -> backgroundColor = compositeInput.decodeSerializableElement(descriptor, 1, ColorEntitySerializer, backgroundColor)
                    2 -> artwork = compositeInput.decodeSerializableElement(descriptor, 2, VisualEntity.serializer(), artwork)
                    // A primitive Float is decoded directly and then boxed into the nullable
                    // local, so an absent key stays null and becomes 0f below.
                    3 -> cornerRadius = compositeInput.decodeFloatElement(descriptor, 3)
                    4 -> textColor = compositeInput.decodeSerializableElement(descriptor, 4, ColorEntitySerializer, textColor)
                    // For the nullable URLs, an explicit null and an absent key both produce null
                    // in the result.
                    5 -> fontUrl = compositeInput.decodeNullableSerializableElement(descriptor, 5, String.serializer(), fontUrl)
                    6 -> closeButtonUrl = compositeInput.decodeNullableSerializableElement(descriptor, 6, String.serializer(), closeButtonUrl)
                    7 -> helpButtonUrl = compositeInput.decodeNullableSerializableElement(descriptor, 7, String.serializer(), helpButtonUrl)
                    8 -> progressBarModel = compositeInput.decodeNullableSerializableElement(descriptor, 8, ProgressBarEntity.serializer(), progressBarModel)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
            // Must follow the loop so the decoder closes the structure opened by beginStructure
            // before the object is built.
            compositeInput.endStructure(descriptor)
            // Example: input with only cornerRadius set to 8 yields WHITE background, BLACK text,
            // the default artwork, the registry metadata, radius 8 and every URL and the progress
            // bar null.
            return ErrorEntity(
                metadata = metadata ?: ScreenRouteRegistry.findByClass(ErrorEntity::class),
                backgroundColor = backgroundColor ?: ColorEntity.WHITE,
                artwork = artwork ?: VisualEntity.defaultEntity(),
                cornerRadius = cornerRadius ?: 0f,
                textColor = textColor ?: ColorEntity.BLACK,
                fontUrl = fontUrl,
                closeButtonUrl = closeButtonUrl,
                helpButtonUrl = helpButtonUrl,
                progressBarModel = progressBarModel
            )
        }

        /**
         * Lists the element serializers in the same index order as the descriptor.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            MetadataEntity.serializer(),
            ColorEntitySerializer,
            VisualEntity.serializer(),
            Float.serializer(),
            ColorEntitySerializer,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            ProgressBarEntity.serializer().nullable
        )

        // The two colors are always written; the other elements are skipped when equal to their defaults
        // unless the format asks to encode defaults.
        override fun serialize(encoder: Encoder, value: ErrorEntity) {
            val compositeOutput = encoder.beginStructure(descriptor)
            // Metadata is written when the format requests defaults or when it differs by equals
            // from a fresh registry lookup for this class.
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.metadata != ScreenRouteRegistry.findByClass(ErrorEntity::class)) {
                compositeOutput.encodeSerializableElement(descriptor, 0, MetadataEntity.serializer(), value.metadata)
            }
            compositeOutput.encodeSerializableElement(descriptor, 1, ColorEntitySerializer, value.backgroundColor)
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.artwork != VisualEntity.defaultEntity()) {
                compositeOutput.encodeSerializableElement(descriptor, 2, VisualEntity.serializer(), value.artwork)
            }
            // Example: a radius of 0f is skipped unless defaults are requested, and decoding the
            // missing element gives 0f again; a radius of 4f is always written.
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.cornerRadius != 0f) {
                compositeOutput.encodeFloatElement(descriptor, 3, value.cornerRadius)
            }
            compositeOutput.encodeSerializableElement(descriptor, 4, ColorEntitySerializer, value.textColor)
            // A null URL is left out entirely unless defaults are requested, in which case an
            // explicit null is written.
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.fontUrl != null) {
                compositeOutput.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.fontUrl)
            }
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.closeButtonUrl != null) {
                compositeOutput.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.closeButtonUrl)
            }
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.helpButtonUrl != null) {
                compositeOutput.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.helpButtonUrl)
            }
            if (compositeOutput.shouldEncodeElementDefault(descriptor, 8) || value.progressBarModel != null) {
                compositeOutput.encodeNullableSerializableElement(descriptor, 8, ProgressBarEntity.serializer(), value.progressBarModel)
            }
            // Closes the structure opened at the start of serialize; each beginStructure here is
            // matched by exactly one endStructure.
            compositeOutput.endStructure(descriptor)
        }
    }

}
