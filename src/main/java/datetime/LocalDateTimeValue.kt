/*
 * Wraps a LocalDateTime so that ordering, equality, hashing and text all follow the wrapped value,
 * with MIN and MAX bounds and a link to its serializer.
 */
package datetime

import java.time.LocalDateTime
import registry.SerializerRegistry
import registry.ValueSerializer
import serializers.LocalDateTimeValueSerializer
import serialization.SerializationStrategy
import serialization.Serializable2

@Serializable2(with = LocalDateTimeValueSerializer::class)
class LocalDateTimeValue(val dateTime: LocalDateTime) : Comparable<LocalDateTimeValue> {

    /**
     * Holds a serializer read from SerializerRegistry; as a nested object, it runs that lookup
     * only when the holder is first accessed.
     */
    object SerializerHolder {
        val serializer: ValueSerializer<LocalDateTimeValue> = SerializerRegistry.serializers.value
    }

    override fun compareTo(other: LocalDateTimeValue): Int {
        return dateTime.compareTo(other.dateTime)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is LocalDateTimeValue && dateTime == other.dateTime)
    }

    override fun hashCode(): Int {
        return dateTime.hashCode()
    }

    override fun toString(): String {
        return dateTime.toString()
    }

    companion object {
        /**
         * The bounds wrap LocalDateTime.MIN and MAX, so every wrapped value compares at or between
         * them.
         */
        val MIN_VALUE = LocalDateTimeValue(LocalDateTime.MIN)
        val MAX_VALUE = LocalDateTimeValue(LocalDateTime.MAX)

        /**
         * Returns the same serializer object that the Serializable2 annotation names.
         */
        fun serializer(): SerializationStrategy<LocalDateTimeValue> {
            return LocalDateTimeValueSerializer
        }
    }
}
