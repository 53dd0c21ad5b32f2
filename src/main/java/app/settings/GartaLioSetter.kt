package app.settings

import domain.repository.PreferencesRepository

class GartaLioSetter(private val settingsRepository: PreferencesRepository) :
    (Boolean) -> Any? {
    /**
     * Passes the value unchanged and returns the repository's result as-is. Its one user is the settings hub's
     * "Use Asset patches" switch, whose value is ASSET_PATCH_ENABLED (it wrote PARENTAL_GATE_DISABLED: the switch
     * turned the parental gate off).
     */
    override fun invoke(value: Boolean): Any? {
        return settingsRepository.setGarneLinEnabled(value)
    }
}
