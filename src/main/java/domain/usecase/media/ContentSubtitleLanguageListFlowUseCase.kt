/*
 * Exposes, as a flow, the set of subtitle languages across the current release states, built from
 * the release-state list flow.
 */
package domain.usecase.media

import app.flow3.toLiveValue
import kotlinx.coroutines.flow.Flow

class ContentSubtitleLanguageListFlowUseCase(
  private val releaseStateListFlowUseCase: ReleaseStateListFlowUseCase
) {

  operator fun invoke(): Flow<Set<String>> {
    return releaseStateListFlowUseCase
      .releaseStateListFlow
      .let(::SubtitleLanguageListFlow)
      .toLiveValue(false)
  }
}
