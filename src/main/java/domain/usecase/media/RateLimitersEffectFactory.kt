package domain.usecase.media

import app.core.value.RateLimit
import domain.repository.RateLimiterRepository
import kotlinx.collections.immutable.ImmutableMap

/**
 * The rate limiters of a content's links as an effect (ContentSetSessionTap): nothing is stored
 * until the returned function runs; then the repository's map is replaced by the given one.
 */
class RateLimitersEffectFactory(
    private val rateLimiterRepository: RateLimiterRepository,
) : (ImmutableMap<String, RateLimit>) -> (suspend () -> Unit) {
    override fun invoke(rateLimiters: ImmutableMap<String, RateLimit>): suspend () -> Unit =
        { rateLimiterRepository.setRateLimiters(rateLimiters) }
}
