package app.search

import app.cache.query.Resolver
import app.either.onFailureThrow
import app.file.repository.ContentLoader
import app.io.DispatchOnContinuation
import app.io.createDispatchedScope
import app.io.flatMap
import app.io.mapSuspend
import app.io.toBoundsSpec
import app.keyword.KeywordSampler
import app.keyword.SearchScreen
import app.link.nav.ImageRequestType
import app.mapper.ColorMapper
import app.mapper.ComponentMapper
import app.mapper.MediaMapper
import app.mapper.ScreenMapper
import app.mapper.toOrientation
import app.model.DensityPoint
import app.model.PlaylistId
import app.model.ScaleSpec
import app.animation2.toHolder
import app.search.mapper.toSuggestionSection
import pelvorix.asset.serialization.ButtonNavigationItem
import pelvorix.asset.serialization.NavigationButtonContainer
import asset.serialization.SearchScreenDto
import com.google.android.gms.internal.cast.P_2
import domain.repository.FlowProvider
import kotlinx.coroutines.Dispatchers
import link.Link
import link.LinkResolver
import serialization.DecodeOptions
import serialization.Serializer

/**
 * Builds a SearchScreen from the content behind a link. logoSymbolAxis and headerImageLink are
 * always null.
 */
class SearchScreenRepositoryImpl(
    private val plainTextRepository: ContentLoader,
    private val linkRepository: FlowProvider,
    private val linkResolver: LinkResolver,
    private val serializer: Serializer,
) : Resolver{

    /**
     * Optional URLs are parsed against this link with orNull, so a missing or unparsable one
     * becomes null. episodeMetadataLink and episodeLink use onFailureThrow, so a bad value there
     * fails the whole result. Mapping runs on Dispatchers.Default.
     */
    override fun resolve(link: Link): DispatchOnContinuation {
        return P_2.m(
            linkResolver.resolveTyped(link).flatMap { requestedLink ->
                plainTextRepository.get(requestedLink)
            },
            serializer,
            SearchScreenDto::class,
            DecodeOptions(0),
        ).mapSuspend { searchScreenDto ->

            // map to domain type
            SearchScreen(
                musicLink = searchScreenDto.musicLink?.let { link.parseUrl(it) }?.orNull()?.withType(ImageRequestType.UI_MUSIC),
                dimmedImages = MediaMapper.mapMedia(searchScreenDto.media, link),
                searchField = searchScreenDto.layout.searchField.let {
                    // The field's surfaceColor becomes backgroundColor. A fontLink that is absent
                    // or fails to parse leaves the font null.
                    SearchScreen.SearchField(
                        fontLink = it.fontLink?.let { fontLink -> link.parseUrl(fontLink) }?.orNull()?.withType(ImageRequestType.UI_FONT),
                        textColor = it.textColor.toHolder(),
                        backgroundColor = it.surfaceColor.toHolder(),
                    )
                },
                logoSymbolAxis = null,
                searchButtonLink = searchScreenDto.layout.searchField.searchButtonLink?.let { link.parseUrl(it) }?.orNull(),
                navigationButtons = ButtonNavigationItem.parseAll(NavigationButtonContainer.parseAll(searchScreenDto.buttons)).map {
                    // Buttons are parsed as containers, then as navigation items. Each item is
                    // mapped against this link, keeping button order.
                    ScreenMapper.toScreen(it, link)
                },
                headerImageLink = null,
                bookmarkLink = searchScreenDto.results.bookmarkLink?.let { link.parseUrl(it) }?.orNull(),
                playlistId = searchScreenDto.playlistId?.let(::PlaylistId),
                suggestions = searchScreenDto.layout.suggestions.let {
                    // One font link is parsed once and shared by all five suggestion sections.
                    val fontLink = it.fontLink?.let { url -> link.parseUrl(url) }?.orNull()?.withType(ImageRequestType.UI_FONT)
                    // Keyword samples come from the top-level keywords list, not from the
                    // suggestions layout.
                    SearchScreen.Suggestions(
                        keywordSamples = searchScreenDto.keywords.map { keyword -> KeywordSampler(keyword.key, keyword.delimiter) },
                        isEpisodeDirectlyPlayable = it.playsEpisodeDirectly,
                        episode = it.episodeTitle.toSuggestionSection(link, fontLink),
                        exactEpisode = it.episodeTitleExactMatch.toSuggestionSection(link, fontLink),
                        keywords = it.episodeKeyword.toSuggestionSection(link, fontLink),
                        groups = it.contentGroup.toSuggestionSection(link, fontLink),
                        searchTerm = it.searchTerm.toSuggestionSection(link, fontLink),
                    )
                },
                results = searchScreenDto.results.let {
                    // maxLaneCount is raised to minLaneCount when smaller, e.g. min 3 and max 2
                    // give 3 and 3. Without contentPaddingEnd, alignment is DensityPoint(72f); the
                    // fallback is always DensityPoint(0f).
                    SearchScreen.Results(
                        titleFontLink = it.titleFontLink?.let { fontLink -> link.parseUrl(fontLink) }?.orNull()?.withType(ImageRequestType.UI_FONT),
                        titleColor = it.titleColor.toHolder(),
                        layoutAxis = it.scrollDirection.toOrientation(),
                        alignmentParameter = it.contentPaddingEnd?.let { factor -> ScaleSpec.Factor(factor) } ?: ScaleSpec.Point(DensityPoint(72f)),
                        alignmentParameterFallback = ScaleSpec.Point(DensityPoint(0f)),
                        minLaneCount = it.minRowCount,
                        maxLaneCount = it.maxRowCount.coerceAtLeast(it.minRowCount),
                        laneSpacingFactor = it.itemSpacingFactor.toFloat(),
                        episodeMetadataLink = link.parseUrl(it.episodeMetadataLink).onFailureThrow(),
                    )
                },
                layoutParams = SearchScreen.LayoutParams(ColorMapper.mapColors(searchScreenDto.colors.palette)),
                hits = searchScreenDto.layout.hits.let { hitsDto ->
                    SearchScreen.Hits(
                        episodeLink = link.parseUrl(hitsDto.episodeLink).onFailureThrow(),
                        aspectRatio = hitsDto.aspectRatio,
                        tracks = hitsDto.tracks.map { track -> ComponentMapper.toComponentItem(track, hitsDto.bounds.toBoundsSpec()) }
                    )
                },
            )
        }.createDispatchedScope(Dispatchers.Default)
    }
}
