package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * The keep-screen-on setting as a flow (on: the screen stays on whatever else holds).
 */
class KeepScreenOnAlwaysEnabledProvider(private val settingsRepository: PreferencesRepository) :
    () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> {
        return settingsRepository.getKeepScreenOn()
    }
}
