/*
 * Stores string maps under nullable keys, readable once or as a flow.
 */
package domain.repository

import kotlinx.coroutines.flow.Flow

interface KeyValueStore {

    fun put(key: String?, value: Map<String, String>?)

    fun get(key: String?): Flow<Map<String, String>?>

    fun getAll(): Map<String, String>?
}
