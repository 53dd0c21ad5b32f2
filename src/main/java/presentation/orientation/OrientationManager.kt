package presentation.orientation

import kotlinx.coroutines.flow.Flow

interface OrientationManager {

    /**
     * The restriction is an Int bit set, so callers can clear theirs alone.
     */
    fun setRestriction(key: OrientationKey, restriction: Int)

    fun clearRestriction(key: OrientationKey)

    fun getRestrictions(): Flow<Int>

}
