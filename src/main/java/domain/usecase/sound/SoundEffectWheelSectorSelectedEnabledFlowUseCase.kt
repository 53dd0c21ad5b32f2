/*
 * Follows the sector-selected setting only while the master sound switch is on, and otherwise
 * reports false.
 */
package domain.usecase.sound

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class SoundEffectWheelSectorSelectedEnabledFlowUseCase constructor(private val settingsRepository: PreferencesRepository, private val soundEffectMasterEnabledFlowUseCase: SoundEffectMasterEnabledFlowUseCase) : () -> Flow<Boolean> {
    /**
     * flatMapLatest drops the inner flow whenever the master value changes, so switching it off
     * emits false at once.
     */
    override fun invoke(): Flow<Boolean> = soundEffectMasterEnabledFlowUseCase().flatMapLatest { isEnabled ->
        if (isEnabled) settingsRepository.sectorSelectedEnabledFlow()
        else flowOf(false)
    }
}
