/*
 * Each call returns a new flow that emits a single null link and then completes.
 */
package app.settings

import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import link.Link

class EmptyFlowProvider(
    private val settingsRepository: PreferencesRepository
) : () -> Flow<Link?> {
    override fun invoke(): Flow<Link?> {
        return flowOf(null)
    }
}
