/*
 * Builds a chain of suspend steps for one content value: holder storage, then session analytics
 * and rate limiters, then the language setting. Each step hands the same content back.
 */
package domain.usecase.media

import app.io.successIO
import app.model.Content
import domain.repository.ContentHolderRepository
import domain.analytics.session.SessionAnalytics

internal class ContentSetUseCase(
  val contentHolderRepository: ContentHolderRepository,
  val setContentLanguageUseCase: SetContentLanguageUseCase,
  val setRateLimitersUseCase: RateLimitersEffectFactory,
  val sessionAnalytics: SessionAnalytics
) {

  /**
   * Nothing runs here; every call of the returned function repeats all the steps.
   */
  operator fun invoke(
    c: Content
  ): suspend () -> Content {

    // Each let makes the previous function the upstream, so the last wrapper is outermost and its
    // effect runs last.
    return ContentSetHolderTap(
      upstream = successIO(c),
      contentHolderRepository = contentHolderRepository
    )::invoke
      .let { ContentSetSessionTap(it, this)::invoke }
      .let { ContentSetLanguageTap(it, this)::invoke }

  }
}
