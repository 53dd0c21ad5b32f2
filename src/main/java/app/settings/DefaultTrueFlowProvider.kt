/*
 * Each call returns a new flow that emits the single value true and then completes.
 */
package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DefaultTrueFlowProvider(
    private val settingsRepository: PreferencesRepository
) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> {
        return flowOf(true)
    }
}
