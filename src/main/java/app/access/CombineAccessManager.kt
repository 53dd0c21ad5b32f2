package app.access

import arrow.core.NonEmptyList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Emits nothing until every manager has emitted once. For example, Allowed{a} and Allowed{a,b}
 * give Allowed{a,b}. States that are neither Blocked nor Allowed add no categories.
 */
class CombineAccessManager(managers: NonEmptyList<out AccessManager>) : AccessManager {
    // Blocked if any manager blocks, otherwise the union of all allowed categories
    private val flow: Flow<AccessState> = combine(managers.all.map { it.accessStates() }) { states ->
        if (states.any { it is Blocked }) Blocked
        else Allowed(
            states.asSequence().mapNotNull { (it as? Allowed)?.categories }.flatten().toSet()
        )
    }

    override fun accessStates(): Flow<AccessState> = flow
}
