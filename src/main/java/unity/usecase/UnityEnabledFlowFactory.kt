/*
 * Each call builds a new enabled-state flow from the preference observer and passes itself along
 * so that the collector can reach the context.
 */
package unity.usecase

import android.content.Context
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class UnityEnabledFlowFactory(
    val context: Context,
    val settingsRepository: PreferencesRepository,
) : () -> Flow<Boolean> {

    override fun invoke(): Flow<Boolean> {
        val upstream = settingsRepository.observeUnityEnabled()
        return UnityEnabledFlow(upstream, this)
    }
}
