/*
 * Keeps playlist configuration in a key-value store: sets of hidden and removed ids, an ordered id
 * list, and a title and an item list for each group. Collection values are stored as JSON strings
 * through entries built from an encoder and decoder pair, with empty collections as defaults.
 * Group data is keyed by the group id, so groups need no registration before use. Each setter
 * passes back the suspend function that setAndCommit returns, which yields a Boolean when invoked.
 */
package data.usermodel.repository

import app.keyvalue.KeyValueStore
import app.keyvalue.ObjectPreferenceEntry
import app.keyvalue.PreferenceEntry
import app.keyvalue.createStore
import domain.repository.ConfigRepository
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class PlaylistSettingsRepository(private val store: KeyValueStore) : ConfigRepository {

    /**
     * Json.decodeFromString throws if a stored string is not a JSON array of strings.
     */
    override val hiddenIds: ObjectPreferenceEntry<Set<String>> = store.createStore(
        "PLAYLIST_HIDDEN_IDS",
        emptySet(),
        { ids: Set<String> -> Json.encodeToString(SetSerializer(String.serializer()), ids) },
        { json: String -> Json.decodeFromString(SetSerializer(String.serializer()), json) }
    )
    override val removedIds: ObjectPreferenceEntry<Set<String>> = store.createStore(
        "PLAYLIST_REMOVED_IDS",
        emptySet(),
        { ids: Set<String> -> Json.encodeToString(SetSerializer(String.serializer()), ids) },
        { json: String -> Json.decodeFromString(SetSerializer(String.serializer()), json) }
    )
    /**
     * Kept as a JSON list rather than a set, so order and duplicates survive a round trip.
     */
    override val orderedIds: ObjectPreferenceEntry<List<String>> = store.createStore(
        "PLAYLIST_ORDERED_IDS",
        emptyList(),
        { ids: List<String> -> Json.encodeToString(ListSerializer(String.serializer()), ids) },
        { json: String -> Json.decodeFromString(ListSerializer(String.serializer()), json) }
    )

    /**
     * The key is built from the group id, so group "a" reads the key "title_a".
     */
    override fun getGroupTitle(groupId: String): PreferenceEntry<String> = store.getString("title_$groupId", "")
    /**
     * Each call builds a new entry, because nothing is cached per group.
     */
    override fun getGroupItems(groupId: String): ObjectPreferenceEntry<List<String>> = groupItemsStore(groupId)

    override fun setOrderedIds(ids: List<String>): suspend () -> Boolean = orderedIds.setAndCommit(ids)
    override fun setGroupTitle(groupId: String, title: String): suspend () -> Boolean =
        getGroupTitle(groupId).setAndCommit(title)
    override fun setGroupItems(groupId: String, items: List<String>): suspend () -> Boolean =
        getGroupItems(groupId).setAndCommit(items)
    override fun setHiddenIds(ids: Set<String>): suspend () -> Boolean = hiddenIds.setAndCommit(ids)
    override fun setRemovedIds(ids: Set<String>): suspend () -> Boolean = removedIds.setAndCommit(ids)

    /**
     * The "group_" prefix keeps item keys apart from the "title_" keys for the same group id.
     */
    fun groupItemsStore(groupId: String): ObjectPreferenceEntry<List<String>> = store.createStore(
        "group_$groupId",
        emptyList(),
        { ids: List<String> -> Json.encodeToString(ListSerializer(String.serializer()), ids) },
        { json: String -> Json.decodeFromString(ListSerializer(String.serializer()), json) }
    )
}
