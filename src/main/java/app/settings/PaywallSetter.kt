package app.settings

import domain.repository.PreferencesRepository

class PaywallSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> Any? {
    /**
     * Passes the value unchanged and returns the repository's result as-is.
     */
    override fun invoke(value: Boolean): Any? {
        return settingsRepository.setPaywall(value)
    }
}
