package app.settings

import domain.repository.PreferencesRepository

class PaywallSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> Any? {
    /**
     * Passes the value unchanged and returns the repository's result as-is. Its one user is the settings hub's
     * Chromecast switch, whose value is CHROMECAST_ENABLED (it wrote PAYWALL_DISABLED: the switch turned the paywall off).
     */
    override fun invoke(value: Boolean): Any? {
        return settingsRepository.setChromecastEnabled(value)
    }
}
