package domain.repository

import collections.JsonMap
import app.core.value.RateLimit
import collections.persistent.PersistentOrderedMap
import kotlinx.coroutines.flow.MutableStateFlow

interface RateLimiterRepository {

    companion object {

        /**
         * Process-local implementation: it starts as an empty map and its contents do not outlive
         * the instance.
         */
        val inMemory: RateLimiterRepository = object : RateLimiterRepository {

            private val state = MutableStateFlow<JsonMap<String, RateLimit>>(
                initValue = PersistentOrderedMap.empty()
            )

            override fun setRateLimiters(rateLimiters: JsonMap<String, RateLimit>) {
                // Replaces the whole map; entries missing from the new map are dropped, not
                // merged.
                state.value = rateLimiters
            }

            override fun getAll(): JsonMap<String, RateLimit> = state.value
        }
    }

    fun setRateLimiters(rateLimiters: JsonMap<String, RateLimit>)

    fun getAll(): JsonMap<String, RateLimit>
}
