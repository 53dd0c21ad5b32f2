/*
 * Exposes cache state as flows of span, bookmark count, offline-available ids and scores, plus two
 * clear effects, clear and clearNotBookmarks.
 */
package domain.repository

import app.flow.LiveValue
import app.model.CacheScore
import app.io.DispatchOnContinuation
import kotlinx.coroutines.flow.Flow

interface StateHolder {
    fun getSpanFlow(): LiveValue<*>
    fun clearNotBookmarks(): DispatchOnContinuation
    fun clear(): DispatchOnContinuation
    fun getBookmarksSizeFlow(): Flow<Long>
    fun getAvailableOfflineIdsFlow(): Flow<Set<String>>
    fun getScoreFlow(): Flow<List<CacheScore>>
}
