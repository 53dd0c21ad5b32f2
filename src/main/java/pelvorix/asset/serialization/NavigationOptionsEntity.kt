/*
 * Serializes navigation options, made up of a back-stack flag and a list of variable operations,
 * through a hand-written KSerializer. The descriptor marks both fields optional. deserialize falls
 * back to false and an empty list for any field the input lacks. serialize drops each field still
 * at its default unless the format asks for defaults. For example,
 * NavigationOptionsEntity(clearBackstack = true) under a default Json writes only
 * {"clearBackstack":true}.
 */
package pelvorix.asset.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable(with = NavigationOptionsEntity.NavigationOptionsEntitySerializer::class)
data class NavigationOptionsEntity(
    val clearBackstack: Boolean = false, val variables: List<Operation> = emptyList()
) {
    /**
     * In JSON each operation carries its subtype under the key "operation" rather than the default
     * "type". Set is tagged "set", while Clear has no SerialName and so is tagged with its fully
     * qualified class name.
     */
    @JsonClassDiscriminator("operation")
    @Serializable
    sealed class Operation {
        @Serializable
        @SerialName("set")
        data class Set(val key: String, val value: String) : Operation()

        @Serializable
        object Clear : Operation()
    }

    object NavigationOptionsEntitySerializer : KSerializer<NavigationOptionsEntity> {
        /**
         * The order of these element calls fixes the indices 0 and 1 that deserialize and
         * serialize match on, so reordering them must be mirrored in both methods.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("pelvorix.asset.serialization.NavigationOptionsEntity") {
                element(
                    "clearBackstack", Boolean.serializer().descriptor, isOptional = true
                )
                element(
                    "variables",
                    ListSerializer(Operation.serializer()).descriptor,
                    isOptional = true
                )
            }

        override fun deserialize(decoder: Decoder): NavigationOptionsEntity = decoder.decodeStructure(descriptor) {
            var setVariables = emptyList<Operation>()
            var clearBackstack = false

            while (true) {
                // Fields may arrive in any order or not at all, and any index beyond the two
                // declared ones raises SerializationException.
                when (val index = decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> clearBackstack = decodeBooleanElement(descriptor, index)

                    // Property: Only serialize when encoding if it's not empty
                    1 -> setVariables = decodeSerializableElement(
                        descriptor, index, ListSerializer(Operation.serializer()), setVariables
                    )

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }

            NavigationOptionsEntity(clearBackstack, setVariables)
        }

        override fun serialize(encoder: Encoder, value: NavigationOptionsEntity) =
            encoder.encodeStructure(descriptor) {
                // shouldEncodeElementDefault is true when the format is set to encode defaults,
                // and in that case false is written too.
                if (shouldEncodeElementDefault(descriptor, 0) || value.clearBackstack) {
                    encodeBooleanElement(descriptor, 0, value.clearBackstack)
                }
                // The != check compares contents, so any empty list counts as the default and is
                // skipped, not only the emptyList() instance.
                if (shouldEncodeElementDefault(descriptor, 1) || value.variables != emptyList<Operation>()) {
                    // Property: Only serialize when encoding if it's not empty
                    encodeSerializableElement<List<Operation>>(
                        descriptor, 1, ListSerializer(Operation.serializer()), value.variables
                    )
                }
            }
    }
}
