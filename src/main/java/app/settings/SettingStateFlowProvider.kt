/*
 * Shares the repository's contentLanguageCodeFlow through toSharedFlow, built once at
 * construction, so every invoke returns the same LiveValue instance.
 */
package app.settings

import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.model.LanguageCode
import domain.repository.PreferencesRepository

class SettingStateFlowProvider(private val settingsRepository: PreferencesRepository) :
    () -> LiveValue<LanguageCode> {
    private val stateFlow = settingsRepository.contentLanguageCodeFlow().toSharedFlow(false)

    override fun invoke(): LiveValue<LanguageCode> {
        return stateFlow
    }
}
