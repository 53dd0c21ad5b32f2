/*
 * Playlist settings that Moshi reads from JSON, with the definition, order and group types nested
 * inside PlaylistEntity. Each class carries a Moshi annotation, so each gets its own adapter.
 */
package data.resources.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistEntity(
    val definitions: List<Definition>,
    val contentGroups: List<Group>?
) {
    /**
     * maxItemCount may be null, but filter and order must be present as lists, which may be empty.
     */
    @JsonClass(generateAdapter = true)
    data class Definition(
        val id: String,
        val maxItemCount: Int?,
        val filter: List<ConditionEntity>,
        val order: List<Order>
    ) {
        @JsonClass(generateAdapter = true)
        data class Order(
            val variable: String,
            val direction: String?
        )
    }

    /**
     * The three Boolean flags are nullable, so JSON may omit them, and no default is applied here.
     */
    @JsonClass(generateAdapter = true)
    data class Group(
        val id: String,
        val title: String,
        val iconUrl: String?,
        val playlistIds: List<String>,
        val canBeDeactivatedByUser: Boolean?,
        val showsUpInSearchResults: Boolean?,
        val isHiddenWhenEmpty: Boolean?
    )
}
