/*
 * Builds a diagnostics report as JSON text. Each collector in turn receives the model built so far
 * and returns a larger one. The final map is then turned into a JSON object and encoded by the
 * serializer. Values that are not JSON, such as timestamps, are converted through a
 * DiagnosticsModelMapper, which reads the same serializer back from this class.
 */
package data.resources.diagnostics

import kotlinx.collections.immutable.persistentMapOf
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import resolver.api.ResolverProvider
import resolver.api.TemplateResolver
import serialization.Serializer

internal class DiagnosticsMediatorImpl(
    private val collectors: List<TemplateResolver>,
    val serializer: Serializer
) : ResolverProvider {

    override fun collect(): suspend () -> String = {
        withContext(Dispatchers.IO) {
            // Each collector gets at most 2000 ms. If it times out or returns null, the model
            // stays as it was and the next collector continues from it.
            val timeoutLimitPerCollection = 2000L
            val modelMapper = DiagnosticsModelMapper(mediator = this@DiagnosticsMediatorImpl)

            // Example: with collectors A and B, A receives the empty map and B receives A's
            // result, so B sees A's entries and can replace them.
            val model = collectors
                .sortedWith(EntryComparator())
                .fold(initial = persistentMapOf<String, Any?>()) { model, collector ->
                    withTimeoutOrNull(timeoutLimitPerCollection) { collector.resolve(model) } ?: model
                }
                .let { toJson(it, modelMapper) as JsonObject }

            // With getOrThrow, a failed encoding throws out of the returned function instead of
            // producing text.
            serializer.encode(model, JsonObject::class).getOrThrow()
        }
    }

    /**
     * The model as a JSON map: maps, lists and plain values as they stand; any other value goes
     * through [mapper] (timestamps become their text), and one it leaves unchanged is written as its
     * text.
     */
    private fun toJson(value: Any?, mapper: DiagnosticsModelMapper): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJson(item, mapper) })
        is Iterable<*> -> JsonArray(value.map { toJson(it, mapper) })
        is Array<*> -> JsonArray(value.map { toJson(it, mapper) })
        else -> mapper(value).let { mapped -> if (mapped === value) JsonPrimitive(value.toString()) else toJson(mapped, mapper) }
    }
}
