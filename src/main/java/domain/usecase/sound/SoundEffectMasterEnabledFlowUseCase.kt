/*
 * Exposes the repository's master sound-effect switch as a flow for other sound use cases to gate
 * on.
 */
package domain.usecase.sound

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class SoundEffectMasterEnabledFlowUseCase(private val settingsRepository: PreferencesRepository): () -> Flow<Boolean>  {
    override fun invoke(): Flow<Boolean>  = settingsRepository.soundEffectMasterEnabledFlow()
}
