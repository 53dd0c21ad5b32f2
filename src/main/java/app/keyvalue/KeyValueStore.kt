/*
 * A key-value store contract whose typed lookups return PreferenceEntry objects, which are
 * readable as flows and writable.
 */
package app.keyvalue

interface KeyValueStore {
    /**
     * Returns a suspend function, so reading the key set is deferred until it is invoked.
     */
    fun keys(): suspend () -> Set<String>

    fun getString(
        key: String,
        defaultValue: String,
    ): PreferenceEntry<String>

    fun getLong(
        key: String,
        defaultValue: Long,
    ): PreferenceEntry<Long>

    fun getBoolean(
        key: String,
        defaultValue: Boolean,
    ): PreferenceEntry<Boolean>

    /**
     * The default value comes before the key here, unlike the other getters.
     */
    fun createEntry(
        defaultValue: Int,
        key: String,
    ): PreferenceEntry<Int>
}
