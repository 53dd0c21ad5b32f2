/*
 * Wraps a LocalTime so that comparison, equality, hash and string form all come from the wrapped
 * time; for example, 09:30 sorts before 14:00.
 */
package datetime

import java.time.LocalTime
import serializers.LocalTimeValueSerializer
import serialization.SerializationStrategy
import serialization.Serializable2

@Serializable2(with = LocalTimeValueSerializer::class)
class LocalTimeValue(val time: LocalTime) : Comparable<LocalTimeValue> {

    override fun compareTo(other: LocalTimeValue): Int {
        return time.compareTo(other.time)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is LocalTimeValue && time == other.time)
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }

    override fun toString(): String {
        return time.toString()
    }

    companion object {
        /**
         * MIN is 00:00 and MAX is 23:59:59.999999999, so every value lies at or between them.
         */
        val MIN_VALUE = LocalTimeValue(LocalTime.MIN)
        val MAX_VALUE = LocalTimeValue(LocalTime.MAX)

        /**
         * Returns the object that the Serializable2 annotation also names.
         */
        fun serializer(): SerializationStrategy<LocalTimeValue> {
            return LocalTimeValueSerializer
        }
    }
}
