package app.network.cache

import app.network.CacheHeaders
import app.network.Interceptor
import app.network.Response
import java.util.Locale

/**
 * On a 304 response, merges the cached response's headers with the network response's headers.
 */
class CacheInterceptor : Interceptor {
    override fun read(response: Response): Interceptor.ReadResult = Interceptor.ReadResult(response)
    override fun write(cached: Response?, network: Response): Interceptor.WriteResult {
        if (network.code == 304 && cached != null) {
            // Insertion order is kept, and network values replace cached values under the same
            // name, whatever its case.
            val headers = LinkedHashMap<String, List<String>>()
            for ((name, value) in cached.headers.data) {
                headers[name] = value.toMutableList()
            }
            for ((fieldName, value) in network.headers.data) {
                // Network names are lowercased; cached names keep their case.
                headers.keys.removeAll { it.equals(fieldName, ignoreCase = true) }
                headers[fieldName.lowercase(Locale.ROOT)] = value.toMutableList()
            }

            val combinedHeaders = CacheHeaders(headers.toMap())

            val combinedResponse = Response(
                network.code,
                network.requestMillis,
                network.responseMillis,
                combinedHeaders,
                null,
                network.delegate
            )

            return Interceptor.WriteResult(combinedResponse)
        }

        // A non-304 response, or a 304 with no cached copy, is returned as is.
        return Interceptor.WriteResult(network)
    }
}
