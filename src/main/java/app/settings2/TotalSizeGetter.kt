package app.settings2

import domain.repository.StateHolder
import kotlinx.coroutines.flow.Flow

internal class TotalSizeGetter(private val holder: StateHolder) {
    /**
     * Reads totalSizeFlow on every call rather than keeping the first one.
     */
    fun get(): Flow<*> = holder.totalSizeFlow
}
