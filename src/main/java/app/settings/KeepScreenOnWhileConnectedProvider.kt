/*
 * Returns the repository's keep-screen-on-while-connected flow unchanged, asking the repository
 * again on each invoke.
 */
package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class KeepScreenOnWhileConnectedProvider(private val settingsRepository: PreferencesRepository) :
    () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> {
        return settingsRepository.keepScreenOnWhileConnectedEnabledFlow()
    }
}
