package domain.repository

import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.PreferenceEntry

/**
 * Update methods only capture their arguments; nothing is written until the returned suspend
 * function runs and returns its Boolean.
 */
interface ConfigRepository {
    fun entry1(key: String): PreferenceEntry<*>
    fun update2(keys: List<String>): suspend () -> Boolean
    fun update3(key: String, value: String): suspend () -> Boolean
    fun update4(key: String, values: List<String>): suspend () -> Boolean
    fun update5(keys: Set<String>): suspend () -> Boolean
    fun entry6(): ObjectPreferenceEntry<*>
    fun update7(keys: Set<String>): suspend () -> Boolean
    fun entry8(): ObjectPreferenceEntry<*>
    fun entry9(key: String): ObjectPreferenceEntry<*>
    fun entry10(): ObjectPreferenceEntry<*>
}
