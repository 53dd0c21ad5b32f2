/*
 * Converts settings entries to and from JSON. buildUpdateScript turns one entry into a JavaScript
 * call to objectKey._update. toJsonValue and fromJsonValue map Kotlin maps, collections and
 * primitives to org.json types and back. parseJson accepts any text, including bare numbers and
 * booleans.
 */
package app.settings2

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.handleErrorWith
import arrow.core.right
import org.json.JSONArray
import org.json.JSONObject

internal object WebSettingsJson {

    fun buildUpdateScript(
        objectKey: String,
        callbackKey: String,
        preferenceKey: String,
        entry: SettingsEntry.Item<Any?>?
    ): String {
        // With a null entry, state stays null, and put with null removes the key, so the script
        // has no state field.
        val state = entry?.let {
            JSONObject().apply {
                put("type", it.valueType.type)

                // Types that accept Unit send no value; canSet only reports whether options exist.
                if (it.valueType.accepts(Unit)) {
                    put("canSet", it.options != null)
                } else {
                    put("value", it.value.toJsonEntry())
                    // canSet is true whenever options exist, even without presets; the presets key
                    // goes on the state object.
                    put("canSet", it.options?.let {
                        it.presets?.let {
                            put(
                                "presets",
                                JSONArray().apply {
                                    it.asSequence().map { it.toJsonEntry() }.forEach { put(it) }
                                }
                            )
                        }
                        true
                    } ?: false)
                }
            }
        }
        val json = JSONObject().apply {
            put("callback", callbackKey)
            put("key", preferenceKey)
            put("state", state)
        }

        // trimIndent drops the blank first and last lines, and the statement has no indent, so the
        // four-space JSON indentation survives.
        return """
$objectKey._update(${json.toString(4)});
        """.trimIndent()
    }

    /**
     * Map keys go through toString, and unrecognized values become their string form: listOf(1,
     * null) becomes [1, null].
     */
    fun Any?.toJsonValue(): Any? {
        return when (this) {
            null -> JSONObject.NULL
            is String, is Number, is Boolean -> this
            is Map<*, *> -> JSONObject().apply {
                this@toJsonValue.forEach { (k, v) ->
                    put(k.toString(), v.toJsonValue())
                }
            }
            is Collection<*> -> JSONArray().apply {
                this@toJsonValue.forEach { put(it.toJsonValue()) }
            }
            else -> toString().toJsonValue()
        }
    }

    fun SettingsEntry.Label<*>.toJsonEntry() = JSONObject().apply {
        put("value", value.toJsonValue())
        put("title", title)
        put("text", text)
    }

    /**
     * Object values and array items are converted back, so a nested null becomes null.
     */
    fun Any?.fromJsonValue(): Any? {
        // Values stringified by toJsonValue come back as strings, not as their original objects.
        return when (this) {
            JSONObject.NULL -> null
            is JSONObject -> keys().asSequence().map { it to get(it).fromJsonValue() }.toMap()

            is JSONArray -> (0 until length()).map { get(it).fromJsonValue() }
            else -> this
        }
    }

    // Tries an object first, then an array, then a bare primitive.
    fun parseJson(jsonString: String): Any? {
        // Each recoverCatching runs only if the previous step threw, and parseJsonPrimitive never
        // throws, so "42" gives 42L and "abc" gives "abc".
        return runCatching { JSONObject(jsonString) }
            .recoverCatching { JSONArray(jsonString) }
            .recoverCatching { parseJsonPrimitive(jsonString) }
            .getOrThrow()
            .fromJsonValue()
    }

    // Falls back from Long to Double to Boolean, and keeps the raw string otherwise.
    fun parseJsonPrimitive(string: String): Any {
        // For example, "3.5" fails toLong and gives 3.5, "true" gives true, and "yes" stays "yes".
        return Either.catch<Any> { string.toLong() }
            .handleErrorWith { Either.catch { string.toDouble() } }
            .handleErrorWith { string.parseBoolean() }
            .getOrElse { string }
            .right()
            .getOrNull()!!
    }

    /**
     * Accepts only exact lowercase true or false; anything else becomes a Left holding the
     * exception.
     */
    fun String.parseBoolean(): Either<Throwable, Boolean> {
        return Either.catch {
            when (this) {
                "true" -> true
                "false" -> false
                else -> throw IllegalArgumentException("The string doesn't represent a boolean value: $this")
            }
        }
    }

}
