package app.access

import kotlinx.coroutines.flow.Flow

/** A source of the access the app grants. */
interface AccessManager {
    fun accessStates(): Flow<AccessState>
}
