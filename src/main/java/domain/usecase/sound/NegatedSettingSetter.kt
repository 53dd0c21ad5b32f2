package domain.usecase.sound

import domain.repository.PreferencesRepository

class NegatedSettingSetter(private val settingsRepository: PreferencesRepository) : (Boolean) -> (suspend () -> Boolean) {
    /**
     * The inverse is stored (sound effects disabled), so passing true enables sound effects.
     */
    override fun invoke(value: Boolean): suspend () -> Boolean =
        settingsRepository.setSoundEffectsDisabled(!value)
}
