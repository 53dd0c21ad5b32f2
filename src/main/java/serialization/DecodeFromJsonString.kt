package serialization

import app.io.IO
import app.io.map
import kotlinx.serialization.json.Json

/**
 * Decodes the JSON text that this IO yields as a [T], a generic type too (a List of models, which
 * [Serializer.load]'s KClass cannot name), with the serializer's Json when it is a [JsonSerializer].
 */
inline fun <reified T> IO<String>.decodeFromJsonString(serializer: Serializer): IO<T> = map { text ->
    ((serializer as? JsonSerializer)?.json ?: Json).decodeFromString<T>(text)
}
