/*
 * Converts a QueryTimestamp to the serializer's encoded text with the surrounding quotes stripped,
 * or to null if encoding fails. Any other value is returned unchanged.
 */
package data.resources.diagnostics

import datetime.QueryTimestamp

internal class DiagnosticsModelMapper(private val mediator: DiagnosticsMediatorImpl) : (Any) -> Any? {

    override fun invoke(model: Any): Any? = when (model) {
        is QueryTimestamp -> {
            mediator.serializer.encode(model, QueryTimestamp::class)
                .getOrNull()
                ?.let { timestamp -> timestamp.removePrefix("\"").removeSuffix("\"") }
        }
        else -> model
    }
}
