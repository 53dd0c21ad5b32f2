package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * The "force RTL layout direction" setting as a flow (the settings screen's debug switch).
 */
class ForceRtlLanguageDirectionFlowUseCase(private val settingsRepository: PreferencesRepository) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = settingsRepository.getForceLanguageRtl()
}
