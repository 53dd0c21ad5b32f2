package data.resources.diagnostics

import collections.persistent.PersistentOrderedMap
import com.google.android.gms.internal.cast.serialize
import json.JsonMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import resolver.api.ResolverProvider
import resolver.api.TemplateResolver
import settings.items.getOrThrow
import serialization.Serializer
import serialization.transformValues

internal class DiagnosticsMediatorImpl(
    private val collectors: List<TemplateResolver>,
    val serializer: Serializer
) : ResolverProvider {

    /**
     * Collectors run in sorted order. Each one gets the model built so far, and the result is
     * serialized as a JSON map.
     */
    override fun collect(): suspend () -> String = {
        withContext(Dispatchers.IO) {
            val timeoutLimitPerCollection = 2000L
            val modelMapper = DiagnosticsModelMapper(mediator = this@DiagnosticsMediatorImpl)

            // A collector that exceeds 2000 ms or yields null adds nothing, and the previous model
            // passes on.
            val model = collectors
                .sortedWith(EntryComparator())
                .fold(initial = PersistentOrderedMap.empty<String, Any?>()) { model, collector ->
                    withTimeoutOrNull(timeoutLimitPerCollection) { collector.resolve(model) } ?: model
                }
                .transformValues(modelMapper)

            // getOrThrow makes a serialization failure fail the whole collection.
            model.serialize(
                serializer = serializer,
                type = JsonMap::class
            ).getOrThrow()
        }
    }
}
