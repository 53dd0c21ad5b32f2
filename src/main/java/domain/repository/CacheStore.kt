package domain.repository

import kotlinx.coroutines.flow.Flow

interface CacheStore {
    fun get(): Flow<List<String>>
    /**
     * getEntry returns the removal of a key rather than a value. putEntry returns its addition.
     */
    fun getEntry(key: String): suspend () -> Unit
    fun putEntry(key: String): suspend () -> Unit
    fun clear(): suspend () -> Unit
}
