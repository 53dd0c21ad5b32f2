package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The asset of the playlist library, as the route registry names it: the playlist definitions and
 * the groups they are shown in (app.content.PlaylistFlowSource maps it to app.model.Playlist).
 * Metadata absent from the input comes from a registry lookup by this class.
 */
@Serializable
data class PlaylistLibraryEntity(
    val definitions: List<Definition>,
    val contentGroups: List<Group> = emptyList(),
    val showSelectedLanguageContentOnly: Boolean = false,
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(PlaylistLibraryEntity::class),
) {
    @Serializable
    data class Definition(
        val id: String,
        val maxItemCount: Int? = null,
        val filter: List<ConditionEntity> = emptyList(),
        val order: List<PlaylistSortOrderModelEntity> = emptyList(),
    )

    /** PlaylistFlowSource reads the values in this order (it hands them to Playlist.Group by position). */
    @Serializable
    data class Group(
        val id: String,
        val title: String,
        val iconUrl: String? = null,
        val playlistIds: List<String>,
        val isActiveByDefault: Boolean = true,
        val canBeDeactivatedByUser: Boolean = false,
        val showsUpInSearchResults: Boolean = true,
        val isHiddenWhenEmpty: Boolean = false,
        val isHidden: Boolean = false,
        val isRemovable: Boolean = false,
    )
}
