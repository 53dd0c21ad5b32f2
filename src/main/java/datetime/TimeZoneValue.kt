/*
 * Wraps a ZoneId and builds instances through fromZoneId, which chooses FixedOffsetTimeZoneValue
 * for zones with one constant offset and the base class otherwise. parse adds string input and
 * maps bad ids to InvalidTimeZoneException. Equality, hash and text are final and use only zoneId.
 */
package datetime

import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZoneOffset
import serializers.TimeZoneValueSerializer
import serialization.SerializationStrategy
import serialization.Serializable2

@Serializable2(with = TimeZoneValueSerializer::class)
open class TimeZoneValue(val zoneId: ZoneId) {

    /**
     * Because this is final, every subclass compares by zoneId alone, so a fixed-offset instance
     * equals a base instance with the same id.
     */
    final override fun equals(other: Any?): Boolean {
        return this === other || (other is TimeZoneValue && zoneId == other.zoneId)
    }

    final override fun hashCode(): Int {
        return zoneId.hashCode()
    }

    final override fun toString(): String {
        return zoneId.toString()
    }

    companion object {
        val UTC: TimeZoneValue = FixedOffsetTimeZoneValue(UtcOffsetValue(ZoneOffset.UTC))

        fun parse(zoneId: String): TimeZoneValue {
            return try {
                fromZoneId(ZoneId.of(zoneId))
            } catch (e: Exception) {
                // Only DateTimeException becomes InvalidTimeZoneException, and this covers both
                // malformed ids and unknown regions; any other exception is rethrown unchanged.
                if (e is DateTimeException) {
                    throw InvalidTimeZoneException(e)
                } else {
                    throw e
                }
            }
        }

        fun serializer(): SerializationStrategy<TimeZoneValue> {
            return TimeZoneValueSerializer
        }

        fun fromZoneId(id: ZoneId): TimeZoneValue {
            // An offset such as +02:00 is fixed by definition, so it skips the rules lookup.
            return if (id is ZoneOffset) {
                FixedOffsetTimeZoneValue(UtcOffsetValue(id))
            } else {
                // A region id such as Etc/GMT+3 has fixed rules; an ArrayIndexOutOfBoundsException
                // while reading the rules is treated as not fixed.
                val isFixed = try {
                    id.rules.isFixedOffset
                } catch (e: ArrayIndexOutOfBoundsException) {
                    false
                }
                if (isFixed) {
                    // The normalized id of a fixed-offset zone must be a ZoneOffset
                    UtcOffsetValue(id.normalized() as ZoneOffset)
                    FixedOffsetTimeZoneValue(id)
                } else {
                    // Zones whose offset changes, such as zones with daylight saving, stay as the
                    // base class.
                    TimeZoneValue(id)
                }
            }
        }
    }
}
