package domain.repository

import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.PreferenceEntry

/**
 * The playlist settings (data/usermodel/repository/PlaylistSettingsRepository): hidden, removed and
 * ordered playlist ids, and each group's title and items. Update methods only capture their
 * arguments; nothing is written until the returned suspend function runs and returns its Boolean.
 */
interface ConfigRepository {
    val hiddenIds: ObjectPreferenceEntry<Set<String>>
    val removedIds: ObjectPreferenceEntry<Set<String>>
    val orderedIds: ObjectPreferenceEntry<List<String>>
    fun getGroupTitle(groupId: String): PreferenceEntry<String>
    fun getGroupItems(groupId: String): ObjectPreferenceEntry<List<String>>
    fun setOrderedIds(ids: List<String>): suspend () -> Boolean
    fun setGroupTitle(groupId: String, title: String): suspend () -> Boolean
    fun setGroupItems(groupId: String, items: List<String>): suspend () -> Boolean
    fun setHiddenIds(ids: Set<String>): suspend () -> Boolean
    fun setRemovedIds(ids: Set<String>): suspend () -> Boolean
}
