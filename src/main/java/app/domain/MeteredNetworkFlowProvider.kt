package app.domain

import domain.repository.PreferencesRepository

/**
 * Each call wraps the unmetered-only bookmark download setting in a new InvertedBooleanFlow, so it
 * emits true when that setting is false.
 */
class MeteredNetworkFlowProvider(
    private val settingsRepository: PreferencesRepository,
) : () -> InvertedBooleanFlow {
    override fun invoke(): InvertedBooleanFlow = InvertedBooleanFlow(settingsRepository.bookmarkDownloadUnmeteredOnly())
}
