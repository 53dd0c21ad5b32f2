package data.resources.diagnostics

import com.google.android.gms.internal.cast.serialize
import datetime.QueryTimestamp

internal class DiagnosticsModelMapper(private val mediator: DiagnosticsMediatorImpl) : (Any) -> Any? {

    override fun invoke(model: Any): Any? = when (model) {
        is QueryTimestamp -> {
            // Timestamps become their serialized text without the surrounding quotes. A failed
            // serialization maps to null.
            model.serialize<QueryTimestamp>(serializer = mediator.serializer, type = QueryTimestamp::class)
                .getOrNull()
                ?.let { timestamp -> timestamp.removePrefix("\"").removeSuffix("\"") }
        }
        else -> model
    }
}
