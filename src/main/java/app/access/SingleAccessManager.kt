/*
 * Exposes one fixed access state through a StateFlow, so every collector receives it at once.
 */
package app.access

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

open class SingleAccessManager(accessValidator: AccessState) : AccessManager {
    private val flow = MutableStateFlow(accessValidator)

    override fun accessStates(): Flow<AccessState> = flow
}
