/*
 * Writes an event as four elements in a fixed order: id, the serial name of the parameter's
 * concrete class, timestamp, then the parameter itself. When reading, that name acts as a type
 * token and picks the parameter's serializer from the serializers module. The token must therefore
 * arrive before the parameter. A missing id, timestamp or parameter raises
 * IllegalArgumentException.
 */
package app.analytics.events

import datetime.QueryTimestamp
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with=EventEntity.EventEntitySerializer::class)
data class EventEntity(val id:String, val timestamp:QueryTimestamp, val parameter:EventEntityType){
    object EventEntitySerializer : KSerializer<EventEntity> {
        /**
         * Element indexes 0 to 3 follow declaration order and must match the indexes used in
         * serialize and deserialize; "parameter" gets an empty class descriptor because its real
         * shape depends on the token.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "eu.calmenix.mediabox.serializationx.analytics.mediabox.entity.EventEntity",
        ) {
            element<String>("id")
            element<String>("type")
            element("timestamp", QueryTimestamp.Serializer.descriptor)
            element("parameter", buildClassSerialDescriptor("EventEntityType"))
        }

        /**
         * The serializer is found from the parameter's runtime class, so each EventEntityType
         * subclass must be registered as polymorphic in the encoder's module.
         */
        override fun serialize(encoder: Encoder, value: EventEntity) {
            (encoder.serializersModule.getPolymorphic(EventEntityType::class, value.parameter) as SerializationStrategy<EventEntityType>).let { serializer ->
                encoder.beginStructure(descriptor).also { structured ->
                    structured.encodeStringElement(descriptor, 0, value.id)
                    // For a CountContentView parameter this writes "CountContentView", taken from
                    // its @SerialName.
                    structured.encodeStringElement(descriptor, 1, serializer.descriptor.serialName)
                    structured.encodeSerializableElement(descriptor, 2, QueryTimestamp.Serializer, value.timestamp)
                    structured.encodeSerializableElement(descriptor, 3, serializer, value.parameter)
                }.endStructure(descriptor)
            }
        }

        /**
         * Elements are read in whatever order the format yields them; only the parameter depends
         * on an earlier one, the token.
         */
        override fun deserialize(decoder: Decoder): EventEntity {
            val structured = decoder.beginStructure(descriptor)
            var id: String? = null
            var discriminator: String? = null
            var timestamp: QueryTimestamp? = null
            var parameter: EventEntityType? = null
            while (true) {
                when (val index = structured.decodeElementIndex(descriptor)) {
                    0 -> id = structured.decodeStringElement(descriptor, index)
                    // serial name of the parameter's concrete class, needed before the parameter itself
                    1 -> discriminator = structured.decodeStringElement(descriptor, index)
                    2 -> timestamp = structured.decodeSerializableElement(descriptor, index, QueryTimestamp.Serializer, null)
                    3 -> discriminator.let { dsc ->
                        if (dsc == null) { throw IllegalArgumentException("Cannot read polymorphic value before its type token") }
                        // If the token names no registered subclass the lookup returns null and
                        // the !! throws.
                        parameter = structured.decodeSerializableElement(descriptor, index, decoder.serializersModule.getPolymorphic(EventEntityType::class, dsc)!!, null)
                    }
                    CompositeDecoder.DECODE_DONE -> break
                    // unknown elements are skipped
                    else -> {}
                }
            }
            // This local helper always throws, so it can stand on the right of ?: for any required
            // field.
            fun checkNotNull(v:Nothing?,msg:String?):Nothing = throw IllegalArgumentException(msg ?: "The value must not be null")
            // endStructure runs only after the entity is built, so a missing field throws before
            // the structure is closed.
            return EventEntity(
                id = id ?: checkNotNull(null,"Id was not found"),
                timestamp = timestamp ?: checkNotNull(null,"Timestamp was not found"),
                parameter = parameter ?: checkNotNull(null,"Polymorphic value has not been read for class $discriminator"),
            ).also { structured.endStructure(descriptor) }
        }
    }

    companion object
}
