package domain.usecase.sound

import domain.repository.PreferencesRepository

class NegatedSettingSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> (suspend () -> Boolean) {
    /**
     * The inverse is stored, so passing true disables the setting.
     */
    override fun invoke(value: Boolean): suspend () -> Boolean =
        settingsRepository.setEnabled(!value)
}
