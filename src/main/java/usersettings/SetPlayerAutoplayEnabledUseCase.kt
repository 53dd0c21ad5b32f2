package usersettings

import domain.repository.PreferencesRepository

/** The action that stores the autoplay switch. */
class SetPlayerAutoplayEnabledUseCase(private val settingsRepository: PreferencesRepository) : (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean = settingsRepository.setPlayerAutoplayEnabled(value)
}
