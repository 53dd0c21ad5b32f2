package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content
import app.model.MirrorConfig.Mirror
import app.model.MirrorConfig
import app.core.value.RateLimit
import kotlinx.collections.immutable.toImmutableMap

/**
 * Returns the upstream content unchanged; only session analytics and rate limiters are affected.
 */
internal class ContentSetSessionTap(
  private val upstream: suspend () -> Content,
  private val useCase: ContentSetUseCase
) {

  suspend operator fun invoke(): Content {
    val content = upstream()
    content.metadata
      .mirrorConfig
      .let { mirrorConfig: MirrorConfig? ->
        if (mirrorConfig != null) {

          // Without a mirror config, the previous mirrors value is left as is; distinct keeps each
          // id once, in first-seen order.
          useCase.sessionAnalytics.mirrors = mirrorConfig.mirrors.map { mirror: Mirror ->
            mirror.id
          }.distinct()
        }
      }

    // The first rate limit found for a link id is kept.
    val setRateLimiters = content.releases.asSequence()
      .flatMap(ReleaseFlowMapper::invoke)
      .fold(
        mutableMapOf<String, RateLimit>()
      ) { rateLimiters, link ->
        val rateLimit = link
          .link
          .provider
          ?: return@fold rateLimiters

        // Links without a rate limit are skipped, so the map passed on may be empty.
        val id = link
          .link
          .id

        if (!rateLimiters.containsKey(id)) {
          rateLimiters[id] = rateLimit
        }
        rateLimiters
      }
      .let { rateLimiters: MutableMap<String, RateLimit> ->

        useCase
          .setRateLimitersUseCase(rateLimiters.toImmutableMap())

      }

    // Failures of the side effect are ignored unless fatal.
    try {
      setRateLimiters()
    } catch (e: Throwable) {
      e.throwIfFatal()
    }
    return content
  }
}
