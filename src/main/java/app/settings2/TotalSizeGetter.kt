package app.settings2

import domain.repository.StateHolder
import kotlinx.coroutines.flow.Flow

internal class TotalSizeGetter(private val holder: StateHolder) {
    /**
     * Reads the cache's total size (getSpanFlow) on every call rather than keeping the first one.
     */
    fun get(): Flow<*> = holder.getSpanFlow()
}
