/*
 * Reports sound and music as enabled by negating the repository's disabled stream, so a stored
 * true becomes false.
 */
package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class SoundMusicEnabledFlowUseCase(
    private val settingsRepository: PreferencesRepository
) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> {
        return InvertedBooleanFlow(settingsRepository.soundMusicDisabled())
    }
}
