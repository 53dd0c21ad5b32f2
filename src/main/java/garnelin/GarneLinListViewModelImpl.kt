/*
 * Builds the searchable list of patches and their files. Theme styles, the feed-driven patch list
 * and a growing map of file names per link are combined into patch items, each followed by the
 * file items of one matching link. The result is then filtered by the debounced `query` and
 * wrapped as UI content. `onQueryChanged` is the only writer of `query`.
 */
package garnelin

import androidx.core.graphics.ColorUtils
import R7.m_2
import Wc.r_2
import Wc.v_2
import androidx.lifecycle.x_2
import arrow.core.Either
import app.garnelin.GarneLinItem
import design.ColorSet
import design.ItemStyle
import app.settings.EmptyFlowProvider
import app.file.repository.FileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import link.AssetLink
import model.UiState
import presentation.feature.navigation.NavigationEvent
import domain.repository.ConfigProvider
import repository.LinkHolderRepository
import app.flow.EventFlow
import app.flow.LiveValue
import app.sollerix.SharedStyleFlowProvider
import theme.Theme
import util.cached
import util.catching
import util.fileSource
import util.retry
import domain.usecase.VersionCodeProvider
import app.viewmodel.CoreViewModel

class GarneLinListViewModelImpl(
    private val assetsRemoteRepository: ConfigProvider,
    appVersionCode: VersionCodeProvider,
    private val linkHolderRepository: LinkHolderRepository,
    private val fileRepository: FileRepository,
    customAppFeedLinkFlowUseCase: EmptyFlowProvider,
    styleFlowUseCase: SharedStyleFlowProvider,
) : CoreViewModel(null), GarneLinListViewModel {
    override val left: Flow<NavigationEvent> = EventFlow()
    /**
     * `itemStyles` maps every emission of this stream, so a theme change rebuilds the styles of
     * all items.
     */
    override val right: Flow<Theme.Style> = x_2.j(styleFlowUseCase())
    /**
     * Starts empty, so the first list is unfiltered.
     */
    override val query = LiveValue("")

    /**
     * Patch and file items share one `ItemStyle` with zero elevation and the same border colour in
     * both `ColorSet` slots. The header background takes `headerColor` with the same shape.
     */
    private val itemStyles = m_2.p(
        right.map { style ->
            val surface = style.surfaceColor.value
            val border = style.borderColor.value
            GarneLinItem.Styles(
                ItemStyle(
                    background = ItemStyle.Background(ColorSet(surface, ColorUtils.g(surface, 200)), style.shape),
                    elevation = 0f,
                    border = ColorSet(border, border),
                ),
                ItemStyle.Background(ColorSet(style.headerColor.value), style.shape),
            )
        }
    )

    // Every feed link emission reloads the patch list, with up to 3 retries.
    private val garneLinResultFlow = customAppFeedLinkFlowUseCase()
        .map { retry(3, assetsRemoteRepository.assetPatches()) }

    // Keeps file names already loaded for a link and only fetches links without any.
    private val garneLinLinkListFlow = linkHolderRepository.getFallbackRelease()
        .scan(emptyMap<AssetLink, List<String>>()) { loaded, links ->
            val fileNames = loaded.toMutableMap()
            // Example: with loaded {A:[x], B:[]} and links [A, B, C], A keeps [x] while B and C
            // are fetched. A failed fetch stores an empty list, so that link is fetched again on
            // the next emission.
            for (link in links) {
                fileNames[link] = loaded[link]?.takeIf { it.isNotEmpty() }
                    ?: fetchFileNames(link).getOrNull()
                    ?: emptyList()
            }
            // Links missing from the new emission keep their old entry, because the map starts as
            // a copy of `loaded`. `scan` also emits the initial empty map first.
            fileNames
        }

    private val appVersionCodeValue = appVersionCode().cached(false)

    /**
     * Emits only after all three sources have emitted at least once.
     */
    private val _garneLinFlow = combine(
        itemStyles,
        garneLinResultFlow,
        garneLinLinkListFlow,
    ) { styles, result, fileNames ->
        val remainingFileNames = fileNames.toMutableMap()
        val versionCode = appVersionCodeValue()
        (result.getOrNull() ?: emptyList())
            .sortedBy { it.order }
            .flatMap { patch ->
                // A version code of 0 enables every patch that is not disabled.
                val isEnabled = !patch.isDisabled &&
                    (versionCode == 0L || patch.minVersionCode <= versionCode && versionCode < patch.maxVersionCode)
                sequence {
                    yield(GarneLinItem.PatchItem(patch.asset.id, styles, patch, isEnabled))
                    // The first remaining link whose check against the patch id passes is
                    // attached. If none passes, the patch stands alone.
                    val link = remainingFileNames.keys.firstOrNull {
                        r_2.m(v_2.N("/", it.path), patch.asset.id, false)
                    } ?: return@sequence
                    for (fileName in remainingFileNames.remove(link) ?: emptyList()) {
                        // Hidden files are still listed; the flag is only passed to the item.
                        val isHidden = v_2.u(fileName, "__", false) ||
                            v_2.u(fileName, "/.", false) ||
                            v_2.T(fileName, '.')
                        // Prefixing the patch id keeps keys distinct when two patches contain the
                        // same file name.
                        yield(
                            GarneLinItem.FileItem(
                                "${patch.asset.id}:$fileName",
                                styles,
                                fileName,
                                isHidden,
                            )
                        )
                    }
                }
            }
    }

    /**
     * Only query changes are delayed by 180 ms; style, patch and file changes pass through at
     * once. A query of only spaces counts as blank.
     */
    private val _garneLinFilteredFlow = combine(query.debounce(180L), _garneLinFlow) { searchQuery, items ->
        if (searchQuery.isBlank()) {
            items
        } else {
            // Matching files are listed under their patch, which is emitted once before the first match.
            sequence {
                // A newer patch replaces a pending one, so patches without matches are dropped.
                // Example: [P1, f1, P2, f2✓, f3✓] gives [P2, f2, f3].
                var lastPatch: GarneLinItem.PatchItem? = null
                for (item in items) {
                    when (item) {
                        is GarneLinItem.PatchItem -> lastPatch = item
                        is GarneLinItem.FileItem -> if (v_2.u(item.fileName, searchQuery, false)) {
                            lastPatch?.let { yield(it) }
                            lastPatch = null
                            yield(item)
                        }
                    }
                }
            }.toList()
        }
    }

    /**
     * Every emission is wrapped as `Content`, including the empty list produced when the patch
     * load fails.
     */
    override val garneLinFlow: Flow<UiState<List<GarneLinItem>>> =
        _garneLinFilteredFlow.map { UiState.Content(it) }

    /**
     * The filtered list reflects this value after the 180 ms debounce.
     */
    override fun onQueryChanged(query: String) {
        this.query.value = query
    }

    /**
     * `fileSource` is called before `catching` wraps the lookup. The caller turns a result without
     * a value into an empty list.
     */
    private suspend fun fetchFileNames(link: AssetLink): Either<Throwable, List<String>> {
        val path = link.path
        val source = fileRepository.fileSource(link)
        return catching { source.fileNames(path) }()
    }
}
