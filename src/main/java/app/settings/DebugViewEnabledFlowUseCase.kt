package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * The "debug settings window" setting as a flow (the settings screen's debug switch).
 */
class DebugViewEnabledFlowUseCase(private val settingsRepository: PreferencesRepository) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = settingsRepository.getDebugView()
}
