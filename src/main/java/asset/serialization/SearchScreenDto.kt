package asset.serialization

import app.asset.geometry.ColorEntity
import app.asset.geometry.SizeEntity
import kotlinx.serialization.Serializable
import app.asset.geometry.RectangleEntity
import pelvorix.asset.serialization.NavigationButtonContainer
import pelvorix.asset.serialization.ScreenInsetsEntity
import pelvorix.asset.serialization.ScrollDirection
import pelvorix.asset.serialization.VisualEntity

/**
 * The search screen's JSON (app/search/SearchScreenRepositoryImpl decodes it and maps it to
 * app.keyword.SearchScreen): the fields that the repository reads, under the names it reads them.
 * URLs are strings, parsed against the screen's own link.
 */
@Serializable
data class SearchScreenDto(
    val musicLink: String? = null,
    val media: VisualEntity,
    val layout: Layout,
    val buttons: List<NavigationButtonContainer> = emptyList(),
    val results: Results,
    val playlistId: String? = null,
    val keywords: List<Keyword> = emptyList(),
    val colors: Colors = Colors(),
) {
    @Serializable
    data class Layout(
        val searchField: SearchField,
        val suggestions: Suggestions,
        val hits: Hits,
    )

    @Serializable
    data class SearchField(
        val fontLink: String? = null,
        val textColor: ColorEntity,
        val surfaceColor: ColorEntity,
        val searchButtonLink: String? = null,
    )

    /** One font for all five sections of the suggestion list. */
    @Serializable
    data class Suggestions(
        val fontLink: String? = null,
        val playsEpisodeDirectly: Boolean = false,
        val episodeTitle: Section,
        val episodeTitleExactMatch: Section,
        val episodeKeyword: Section,
        val contentGroup: Section,
        val searchTerm: Section,
    )

    /** The look of one kind of suggestion (app.keyword.SuggestionDecor). */
    @Serializable
    data class Section(
        val iconLink: String? = null,
        val textColor: ColorEntity,
        val backgroundColor: ColorEntity,
    )

    /** Where the hits stand: tracks (the album's track spec, a rectangle) laid out in a canvas of the size [bounds]. */
    @Serializable
    data class Hits(
        val episodeLink: String,
        val aspectRatio: Float,
        val bounds: SizeEntity,
        val tracks: List<@Serializable(with = RectangleEntity.LenientSerializer::class) RectangleEntity> = emptyList(),
    )

    @Serializable
    data class Results(
        val bookmarkLink: String? = null,
        val titleFontLink: String? = null,
        val titleColor: ColorEntity,
        val scrollDirection: ScrollDirection,
        val contentPaddingEnd: Float? = null,
        val minRowCount: Int,
        val maxRowCount: Int,
        val itemSpacingFactor: Float,
        val episodeMetadataLink: String,
    )

    /** A release property whose value lists several keywords split by [delimiter] (app.keyword.KeywordSampler). */
    @Serializable
    data class Keyword(val key: String, val delimiter: String)

    /** The screen's insets (app.mapper.mapColors makes them the screen's Padding). */
    @Serializable
    data class Colors(val palette: ScreenInsetsEntity = ScreenInsetsEntity())
}
