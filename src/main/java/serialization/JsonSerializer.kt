/*
 * Wraps a kotlinx.serialization Json as a Serializer; every decode or encode failure becomes a
 * failed Result.
 */
package serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/** Decodes models with kotlinx.serialization from their JSON text. */
class JsonSerializer(val json: Json) : Serializer {

    /**
     * A copy of json, keeping its module and settings, that also skips unknown keys and accepts
     * lenient JSON; it is built once per serializer.
     */
    private val lenientJson = Json(json) {
        ignoreUnknownKeys = true
        isLenient = true
    }

    @OptIn(InternalSerializationApi::class)
    override fun <T : Any> load(key: String, `class`: KClass<T>, decodingOptions: DecodeOptions): Result<T> =
        runCatching {
            // Encoding always uses json; only non-strict decoding takes the lenient copy.
            val format = if (decodingOptions.isStrict) json else lenientJson
            format.decodeFromString(`class`.serializer(), key)
        }

    @OptIn(InternalSerializationApi::class)
    override fun <T : Any> encode(value: T, `class`: KClass<T>): Result<String> =
        runCatching { json.encodeToString(`class`.serializer(), value) }
}
