package garnelin

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModel
import app.file.repository.FileRepository
import app.flow.EventFlow
import app.flow.LiveValue
import app.garnelin.GarneLinItem
import app.io.asEffect
import app.model.ContentConfig
import app.model.Result
import app.navigation2.Binding
import app.settings.EmptyFlowProvider
import app.sollerix.SharedStyleFlowProvider
import app.talmeno.ColorStateListData
import app.talmeno.Outline
import app.talmeno.SurfaceStyle
import arrow.core.Either
import domain.repository.ConfigProvider
import domain.repository.ReleaseRepository
import domain.usecase.VersionCodeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import link.ResolvedLink
import presentation.feature.navigation.NavigationEvent

/**
 * The asset patch list: the content config's patches by priority, each with whether it applies to
 * this app version, and under each the files of its downloaded folder; the query filters the files.
 * An androidx ViewModel: CoreViewModel's navigationEvents has another type than the interface's.
 */
class GarneLinListViewModelImpl(
    private val assetsRemoteRepository: ConfigProvider,
    appVersionCode: VersionCodeProvider,
    private val linkHolderRepository: ReleaseRepository,
    private val fileRepository: FileRepository,
    customAppFeedLinkFlowUseCase: EmptyFlowProvider,
    styleFlowUseCase: SharedStyleFlowProvider,
) : ViewModel(), GarneLinListViewModel {

    /** Nothing on this screen navigates. */
    override val navigationEvents: Flow<NavigationEvent> = EventFlow()

    /** The parental area's style, as it becomes known. */
    override val events: Flow<Binding.Holder> = styleFlowUseCase().mapNotNull { it.getOrNull() }

    override val query = LiveValue("")

    private val versionCode = appVersionCode()

    // Every feed link emission reloads the patch list.
    private val patches = customAppFeedLinkFlowUseCase().map { asEffect(assetsRemoteRepository.assetPatches())() }

    // The files of each patch folder; a folder that cannot be read lists none.
    private val files = linkHolderRepository.getFallbackRelease().map { folders ->
        folders.associateWith { folder ->
            @Suppress("UNCHECKED_CAST")
            asEffect { getFiles({ fileRepository.getMetadata(folder)() as List<ResolvedLink> }, "") }()
                .getOrNull() ?: emptyList()
        }
    }

    private val items = combine(events.map(::itemStyle), patches, files) { style, patchList, fileNames ->
        asEffect { itemsOf(style, patchList.fold({ throw it }, { it }), fileNames, versionCode()) }()
    }

    override val uiState: Flow<Result<List<GarneLinItem>>> =
        combine(query.debounce(180L), items) { searchQuery, result ->
            when (result) {
                is Either.Right -> Result.Success(filter(result.value, searchQuery))
                is Either.Left -> Result.Failure(result.value)
            }
        }.onStart { emit(Result.Loading()) }.flowOn(Dispatchers.IO)

    override fun changeQuery(query: String) {
        this.query.value = query
    }

    private fun itemsOf(
        style: GarneLinItem.Style,
        patchList: List<ContentConfig.AssetsPatch>,
        fileNames: Map<ResolvedLink, List<String>>,
        versionCode: Long,
    ): List<GarneLinItem> {
        val remaining = fileNames.toMutableMap()
        return patchList.sortedBy { it.priority }.flatMap { patch ->
            // As GarneLinManagerImpl applies them: neither ignored nor a draft, and the version code in
            // [min, max); a version code of 0 skips the range.
            val enabled = !patch.ignored && !patch.isDraft &&
                (versionCode == 0L || patch.minAppVersionCode <= versionCode && versionCode < patch.maxAppVersionCodeExclusive)
            val id = patch.link.id
            // A patch's folder is named by its link id; a folder is listed under the first patch naming it.
            val folder = remaining.keys.firstOrNull { it.path.trimEnd('/').substringAfterLast('/') == id }
            val names = folder?.let { remaining.remove(it) } ?: emptyList()
            listOf(GarneLinItem.HeaderItem(id, style, patch, enabled)) + names.map { name ->
                val hidden = name.contains("__") || name.contains("/.") || name.startsWith('.')
                GarneLinItem.FileItem("$id:$name", style, name, hidden)
            }
        }
    }

    /** Only file paths are searched: a matching file is shown under its patch; a blank query shows all. */
    private fun filter(items: List<GarneLinItem>, searchQuery: String): List<GarneLinItem> {
        if (searchQuery.isBlank()) return items
        val shown = mutableListOf<GarneLinItem>()
        var header: GarneLinItem.HeaderItem? = null
        for (item in items) {
            when (item) {
                is GarneLinItem.HeaderItem -> header = item
                is GarneLinItem.FileItem -> if (item.path.contains(searchQuery)) {
                    header?.let(shown::add)
                    header = null
                    shown.add(item)
                }
            }
        }
        return shown
    }

    /** The rows' style from the page's, as the licence list makes its rows' style. */
    private fun itemStyle(value: Binding.Holder): GarneLinItem.Style {
        val textColor = value.text.argb
        return GarneLinItem.Style(
            primary = SurfaceStyle(
                content = SurfaceStyle.Content(
                    color = ColorStateListData(textColor, ColorUtils.setAlphaComponent(textColor, 200)),
                    fontLink = value.fontLink,
                ),
                cornerRadius = 0f,
                background = null,
                outline = Outline(0.0f, ColorStateListData(value.style.outline.argb, value.style.outline.argb)),
            ),
            secondaryContent = SurfaceStyle.Content(color = ColorStateListData(value.detail.argb), fontLink = value.fontLink),
        )
    }
}
