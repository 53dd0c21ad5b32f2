package usersettings

import domain.repository.PreferencesRepository

/** The action that stores the user's analytics opt-out (the flag UserAnalyticsOptOutFlowUseCase reads). */
class SetUserAnalyticsOptOutUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean = settingsRepository.setAnalyticsOptOut(value)
}
