package app.state

import kotlinx.coroutines.flow.Flow

/**
 * Specializes () -> Flow for listeners of Flow values holding a Boolean.
 */
interface BooleanStateListener : () -> Flow<Boolean>
