package domain.usecase.cast

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * Whether casting is switched on in the settings (the "Chromecast" switch).
 */
class ChromecastEnabledFlowUseCase(private val settingsRepository: PreferencesRepository) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = settingsRepository.getChromecastEnabled()
}
