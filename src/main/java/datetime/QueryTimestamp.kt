/*
 * Wraps a java.time Instant as a comparable timestamp that serializes as text. The Serializer
 * writes toString's ISO-8601 form and parses it back with Instant.parse, so those two must stay in
 * step.
 */
package datetime

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.Instant

/** A moment in time; serialized as an ISO-8601 string. */
@Serializable(with = QueryTimestamp.Serializer::class)
data class QueryTimestamp(val instant: Instant) : Comparable<QueryTimestamp> {

    /**
     * Sub-millisecond precision is dropped, and an instant outside Long milliseconds throws
     * ArithmeticException.
     */
    fun toEpochMillis(): Long = instant.toEpochMilli()

    fun epochMillis(): Long = toEpochMillis()

    /**
     * Orders by the instant alone, which matches the data class's equality on its one field.
     */
    override fun compareTo(other: QueryTimestamp): Int = instant.compareTo(other.instant)

    override fun toString(): String = instant.toString()

    object Serializer : KSerializer<QueryTimestamp> {
        override val descriptor = PrimitiveSerialDescriptor("datetime.QueryTimestamp", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: QueryTimestamp) = encoder.encodeString(value.toString())

        // Malformed text throws DateTimeParseException.
        override fun deserialize(decoder: Decoder): QueryTimestamp = QueryTimestamp(Instant.parse(decoder.decodeString()))
    }

    companion object {
        /** The epoch, stood for a time that could not be known. */
        val EMPTY = QueryTimestamp(Instant.EPOCH)

        fun now(): QueryTimestamp = QueryTimestamp(Instant.now())

        /**
         * For example, 1500 gives 1970-01-01T00:00:01.500Z, and negative values fall before the
         * epoch.
         */
        fun fromEpochMillis(millis: Long): QueryTimestamp = QueryTimestamp(Instant.ofEpochMilli(millis))

        fun fromMillis(millis: Long): QueryTimestamp = fromEpochMillis(millis)

        fun of(millis: Long): QueryTimestamp = fromEpochMillis(millis)
    }
}
