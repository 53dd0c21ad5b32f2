/*
 * Wraps a ZoneOffset and delegates equality, hash and text to it, with a shared UTC constant and a
 * link to its serializer.
 */
package datetime

import java.time.ZoneOffset
import serializers.UtcOffsetValueSerializer
import serialization.SerializationStrategy
import serialization.Serializable2

@Serializable2(with = UtcOffsetValueSerializer::class)
class UtcOffsetValue(val zoneOffset: ZoneOffset) {

    /**
     * Equality rests only on the offsets, so two separate instances holding +01:00 are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is UtcOffsetValue && zoneOffset == other.zoneOffset
    }

    override fun hashCode(): Int {
        return zoneOffset.hashCode()
    }

    override fun toString(): String {
        return zoneOffset.toString()
    }

    companion object {
        /**
         * ZoneOffset.UTC prints as Z through toString.
         */
        val UTC = UtcOffsetValue(ZoneOffset.UTC)

        fun serializer(): SerializationStrategy<UtcOffsetValue> {
            return UtcOffsetValueSerializer
        }
    }
}
