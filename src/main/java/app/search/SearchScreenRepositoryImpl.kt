/*
 * Produces a SearchScreen for a link in four steps: it resolves the link, fetches the text behind
 * the resolved link, decodes that text into a SearchScreenDto through ModelLoader and the injected
 * serializer, and maps the DTO into the domain model. Every URL string in the DTO is parsed with
 * the original link's parseUrl; the resolved link is used only for the fetch. Font URLs are tagged
 * UI_FONT and the music URL UI_MUSIC. Nested DTO parts go through shared mappers such as mapMedia,
 * toScreen, toSuggestionSection and toComponentItem, each given the same link.
 */
package app.search

import app.cache.query.Resolver
import app.content.ModelLoader
import app.file.repository.ContentLoader
import app.io.IO
import app.io.createDispatchedScope
import app.io.flatMap
import app.io.map
import app.io.mapSuspend
import app.io.toBoundsSpec
import app.keyword.KeywordSampler
import app.keyword.SearchScreen
import app.link.nav.ImageRequestType
import app.mapper.BounceAnimation.Companion.toOrientation
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toScreen
import app.model.DensityPoint
import app.model.PlaylistId
import app.model.ScaleSpec
import app.animation2.toHolder
import app.search.mapper.toComponentItem
import app.search.mapper.toSuggestionSection
import app.util.either.getOrThrow
import asset.serialization.SearchScreenDto
import domain.repository.FlowProvider
import kotlinx.coroutines.Dispatchers
import link.Link
import link.LinkResolver
import serialization.DecodeOptions
import serialization.Serializer

/**
 * Builds a SearchScreen from the content behind a link. searchButton and bookmarkModeButton are
 * always null: the JSON carries only their links.
 */
class SearchScreenRepositoryImpl(
    private val plainTextRepository: ContentLoader,
    private val linkRepository: FlowProvider,
    private val linkResolver: LinkResolver,
    private val serializer: Serializer,
) : Resolver{

    /**
     * Optional URLs are parsed against this link with orNull, so a missing or unparsable one
     * becomes null. episodeMetadataLink and episodeLink use getOrThrow, so a bad value there
     * fails the whole result. Mapping runs on Dispatchers.Default.
     */
    override fun resolve(link: Link): IO<SearchScreen> {
        // Each stage feeds the next: the resolver's link goes to plainTextRepository, the fetched
        // text goes to fetchModel with DecodeOptions(0), and the decoded DTO goes to the mapping
        // lambda. In that mapping, playlistId stays null when the DTO has none, and
        // itemSpacingFactor is converted to Float. Each hit track is mapped with a bounds spec
        // built from the same hitsDto.bounds, so all tracks share one bounds definition. The
        // palette passes through mapColors alone.
        return linkResolver.resolve(link).flatMap { requestedLink ->
                plainTextRepository.get(requestedLink)
            }.map { ModelLoader.fetchModel(SearchScreenDto::class.java, it, serializer, DecodeOptions(0)) }
            .mapSuspend { searchScreenDto ->

            // map to domain type
            SearchScreen(
                musicLink = searchScreenDto.musicLink?.let { link.parseUrl(it) }?.orNull()?.withType(ImageRequestType.UI_MUSIC),
                visualModel = searchScreenDto.media.mapMedia(link),
                searchField = searchScreenDto.layout.searchField.let {
                    // A fontLink that is absent or fails to parse leaves the font null.
                    SearchScreen.SearchField(
                        fontLink = it.fontLink?.let { fontLink -> link.parseUrl(fontLink) }?.orNull()?.withType(ImageRequestType.UI_FONT),
                        textColor = it.textColor.toHolder(),
                        surfaceColor = it.surfaceColor.toHolder(),
                    )
                },
                searchButton = null,
                searchButtonLink = searchScreenDto.layout.searchField.searchButtonLink?.let { link.parseUrl(it) }?.orNull(),
                // Each container is mapped against this link, keeping button order.
                navigationButtonContainers = searchScreenDto.buttons.map { it.toScreen(link) },
                bookmarkModeButton = null,
                bookmarkModeButtonLink = searchScreenDto.results.bookmarkLink?.let { link.parseUrl(it) }?.orNull(),
                playlistId = searchScreenDto.playlistId?.let(::PlaylistId),
                suggestions = searchScreenDto.layout.suggestions.let {
                    // The suggestions font is parsed once and handed to all five sections, so they
                    // share one UI_FONT link; all of them get null when fontLink is missing or
                    // unparsable.
                    val fontLink = it.fontLink?.let { url -> link.parseUrl(url) }?.orNull()?.withType(ImageRequestType.UI_FONT)
                    // keywordSamplers come from the DTO's top-level keywords, not from the
                    // suggestions layout. There is one sampler per keyword, in order, keeping its
                    // key and delimiter. episodeCellPlaysEpisodeDirectly copies
                    // playsEpisodeDirectly unchanged.
                    SearchScreen.Suggestions(
                        keywordSamplers = searchScreenDto.keywords.map { keyword -> KeywordSampler(keyword.key, keyword.delimiter) },
                        episodeCellPlaysEpisodeDirectly = it.playsEpisodeDirectly,
                        episodeTitle = it.episodeTitle.toSuggestionSection(link, fontLink),
                        episodeTitleExactMatch = it.episodeTitleExactMatch.toSuggestionSection(link, fontLink),
                        episodeKeyword = it.episodeKeyword.toSuggestionSection(link, fontLink),
                        contentGroup = it.contentGroup.toSuggestionSection(link, fontLink),
                        searchTerm = it.searchTerm.toSuggestionSection(link, fontLink),
                    )
                },
                results = searchScreenDto.results.let {
                    // maxRowCount is raised to minRowCount when smaller, e.g. min 3 and max 2
                    // give 3 and 3. Without contentPaddingEnd, the end padding is DensityPoint(72f);
                    // the start padding is always DensityPoint(0f).
                    SearchScreen.Results(
                        titleFontLink = it.titleFontLink?.let { fontLink -> link.parseUrl(fontLink) }?.orNull()?.withType(ImageRequestType.UI_FONT),
                        titleColor = it.titleColor.toHolder(),
                        scrollDirection = it.scrollDirection.toOrientation(),
                        contentPaddingEnd = it.contentPaddingEnd?.let { factor -> ScaleSpec.Factor(factor) } ?: ScaleSpec.Point(DensityPoint(72f)),
                        contentPaddingStart = ScaleSpec.Point(DensityPoint(0f)),
                        minRowCount = it.minRowCount,
                        maxRowCount = it.maxRowCount.coerceAtLeast(it.minRowCount),
                        itemSpacingFactor = it.itemSpacingFactor.toFloat(),
                        episodeMetadataLink = link.parseUrl(it.episodeMetadataLink).getOrThrow(),
                    )
                },
                layout = SearchScreen.LayoutParams(searchScreenDto.colors.palette.mapColors()),
                hits = searchScreenDto.layout.hits.let { hitsDto ->
                    SearchScreen.Hits(
                        episodeMetadataLink = link.parseUrl(hitsDto.episodeLink).getOrThrow(),
                        aspectRatio = hitsDto.aspectRatio,
                        bounds = hitsDto.tracks.map { track -> track.toComponentItem(hitsDto.bounds.toBoundsSpec()) }
                    )
                },
            )
        }.createDispatchedScope(Dispatchers.Default)
    }
}
