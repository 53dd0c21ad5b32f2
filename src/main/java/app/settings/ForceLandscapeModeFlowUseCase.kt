package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * The "force landscape orientation" setting as a flow: the orientation manager restricts the screen while it is
 * true, and the settings screen's switch shows it.
 */
class ForceLandscapeModeFlowUseCase(
    private val settingsRepository: PreferencesRepository
) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = settingsRepository.getForceLandscapeMode()
}
