/*
 * Bridges arbitrary JSON and plain Kotlin values in both directions. On decode, the whole element
 * is read and then converted recursively by toValue. On encode, toElement converts recursively and
 * the result is written. A decoded value round-trips to equal JSON, except that whole-number
 * doubles come back as Long.
 */
package app.asset.geometry

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A JSON value of any shape as plain Kotlin values: objects become maps, arrays lists, strings,
 * booleans and numbers themselves; a JSON null stays [JsonNull]. Works with the JSON format only.
 */
object AnySerializer : KSerializer<Any> {
    /**
     * Borrowing JsonElement's descriptor makes the format treat this field exactly like a
     * JsonElement field.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    /**
     * The cast throws ClassCastException under any non-JSON decoder.
     */
    override fun deserialize(decoder: Decoder): Any = (decoder as JsonDecoder).decodeJsonElement().toValue()

    override fun serialize(encoder: Encoder, value: Any) {
        (encoder as JsonEncoder).encodeJsonElement(value.toElement())
    }

    /**
     * Unquoted primitives are tried as boolean, then Long, then Double. For example, 3 becomes
     * Long 3 and 3.5 becomes Double 3.5. A quoted "3" stays a String.
     */
    private fun JsonElement.toValue(): Any = when (this) {
        is JsonObject -> mapValues { (_, element) -> element.toValue() }
        is JsonArray -> map { it.toValue() }
        // JsonNull is kept because the non-null Any result cannot hold null.
        JsonNull -> JsonNull
        is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull ?: content
    }

    /**
     * Map keys become strings via toString, so key 1 becomes "1". Null items become JsonNull. Any
     * unlisted type is encoded as its toString text.
     */
    private fun Any.toElement(): JsonElement = when (this) {
        is JsonElement -> this
        is Map<*, *> -> JsonObject(entries.associate { (key, item) -> key.toString() to (item?.toElement() ?: JsonNull) })
        is List<*> -> JsonArray(map { it?.toElement() ?: JsonNull })
        is Boolean -> JsonPrimitive(this)
        is Number -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }
}
