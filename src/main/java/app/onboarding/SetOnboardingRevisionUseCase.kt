/*
 * Returns a deferred suspend action that stores the given onboarding revision and yields the
 * repository's Boolean result.
 */
package app.onboarding

import domain.repository.PreferencesRepository

class SetOnboardingRevisionUseCase(
  private val settingsRepository: PreferencesRepository,
) : (Long) -> (suspend () -> Boolean) {

  override fun invoke(revision: Long) =
    settingsRepository.setOnboardingRevision(revision)
}
