package app.state

import Gb.a_2
import kotlinx.coroutines.flow.Flow

/**
 * Specializes a_2 for listeners of Flow values holding a Boolean.
 */
interface BooleanStateListener : a_2<Flow<Boolean>>
