/*
 * Applies rate limiting to requests whose host has a configured limit. It lazily creates one entry
 * per limit id in a persistent map, and each insert replaces the map with a new copy.
 */
package data.analytics.network

import domain.repository.RateLimiterRepository
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import okhttp3.Interceptor
import okhttp3.Response

class RateLimitingInterceptor(
   private val rateLimiterHolderRepository: RateLimiterRepository,
) : Interceptor {
    private var rateLimiters: PersistentMap<String, RateLimiterEntry> = persistentMapOf()

    override fun intercept(chain: Interceptor.Chain): Response {
       val request = chain.request()
       // Limits are keyed by host, and a host with no configured limit skips limiting and proceeds
       // directly.
       val rateLimit = rateLimiterHolderRepository.getAll()[request.url.host] ?: return chain.proceed(request)

        // Create at most one entry per rate limit id.
        if (rateLimiters[rateLimit.id] == null) {
            synchronized(this) {
                // The check is repeated under the lock because another thread may have added the
                // entry after the first check.
                if (rateLimiters[rateLimit.id] == null) {
                   val limiterEntry = RateLimiterEntry()
                    rateLimiters = rateLimiters.put(rateLimit.id, limiterEntry)
                }
            }
        }

        return RateLimitedProceed(0, chain, request).invoke()
    }

    class RateLimiterEntry
}
