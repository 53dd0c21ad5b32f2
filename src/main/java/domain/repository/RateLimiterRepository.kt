/*
 * Holds named rate limits. The inMemory companion instance keeps them in a MutableStateFlow, where
 * setRateLimiters replaces the whole map and getAll reads the current one.
 */
package domain.repository

import kotlinx.collections.immutable.ImmutableMap as JsonMap
import app.core.value.RateLimit
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.flow.MutableStateFlow

interface RateLimiterRepository {

    companion object {

        /**
         * A single companion value, so every user of inMemory shares one map.
         */
        val inMemory: RateLimiterRepository = object : RateLimiterRepository {

            private val state = MutableStateFlow<JsonMap<String, RateLimit>>(
                persistentMapOf()
            )

            override fun setRateLimiters(rateLimiters: JsonMap<String, RateLimit>) {
                state.value = rateLimiters
            }

            override fun getAll(): JsonMap<String, RateLimit> = state.value
        }
    }

    fun setRateLimiters(rateLimiters: JsonMap<String, RateLimit>)

    fun getAll(): JsonMap<String, RateLimit>
}
