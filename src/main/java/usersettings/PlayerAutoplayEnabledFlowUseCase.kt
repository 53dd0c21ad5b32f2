package usersettings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/** Whether the player starts the next media by itself (the stored autoplay switch). */
class PlayerAutoplayEnabledFlowUseCase(private val settingsRepository: PreferencesRepository) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = settingsRepository.currentSettings()
}
