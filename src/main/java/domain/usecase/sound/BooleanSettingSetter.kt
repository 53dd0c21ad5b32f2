/*
 * Passes the Boolean unchanged to the repository's deferred setting write.
 */
package domain.usecase.sound

import domain.repository.PreferencesRepository

class BooleanSettingSetter (private val settingsRepository: PreferencesRepository) : (Boolean) -> (suspend () -> Boolean){
    override fun invoke(value: Boolean): suspend () -> Boolean{
        return settingsRepository.setSettingEnabled(value)
    }
}
