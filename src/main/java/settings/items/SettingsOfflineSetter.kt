package settings.items

import domain.repository.PreferencesRepository

// Stores the inverse of the current offline flag.
class SettingsOfflineSetter(private val settings: PreferencesRepository) : (Boolean) -> Any? {
    override fun invoke(value: Boolean): Any? {
        val successful = !value
        // The repository's return value is passed through unchanged to the caller.
        return settings.setOfflineMode(successful)
    }
}
