package app.album.flow2

import android.os.Parcelable
import app.album.AlbumViewModel
import app.album.AlbumViewModelState
import app.album.AnchorTarget
import app.album.page.AlbumBackgroundPage
import app.album.page.AlbumForegroundPage
import app.album2.IdentifiableValue
import app.album2.Release
import app.background.Background
import app.background.Rectangle
import app.events3.MessageChannel
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.shareInScope
import app.model.Anchor
import app.model.Button
import app.model.ButtonContainer
import app.model.ParallaxFactor
import app.model.PlaylistId
import app.model.ReleaseState
import app.navigation.BookmarkClickComponentImpl
import app.presentation.common.NavigationIntent
import app.scene.AlbumData
import app.scene.AlbumScene
import app.viewmodel.CoreViewModel
import app.viewmodel.ParcelableState
import arrow.core.Either
import arrow.optics.Lens
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import galtevio.ButtonFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import link.Link
import player.openReleaseEvent
import presentation.feature.navigation.NavigationEvent

/**
 * The album screen's view model (AlbumFragment's form, [AlbumViewModel]; the other version stands, out of
 * the build, in AlbumViewModelImpl.kt). The album scene (StoreFlows.loadAlbumScene) names page groups:
 * each playlist group gives pages of up to [PAGE_SIZE] of its releases, a placeholder an empty page; each
 * page has the album's visual behind it. Tapping a release opens the player on it with its playlist as the
 * queue (the paywall when it is not accessible), or, in bookmark mode, toggles its bookmark. The previous /
 * next buttons turn the pages; the slider toggles bookmark mode. The three buttons are the button assets
 * that the scene's links name under [PREVIOUS_PAGE], [NEXT_PAGE] and [BOOKMARK_MODE].
 */
internal class AlbumViewModelImpl(
    messageInSink: MessageChannel,
    private val albumScene: AlbumScene,
    private val storeFlows: StoreFlows,
    private val buttonFlow: ButtonFlow,
    private val playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    private val getPlayerScreenLink: () -> Link,
    private val getPaywallScreenLink: () -> Link,
    bookmarkAddUseCase: BookmarkAddUseCase,
    bookmarkRemoveUseCase: BookmarkRemoveUseCase,
    initialState: AlbumViewModelState?,
) : CoreViewModel(messageInSink), ParcelableState<AlbumViewModelState>, AlbumViewModel {

    private var focus: AnchorTarget = initialState?.focus ?: AnchorTarget.AnchorFirstItem.instance

    private val firstVisibleId: String = initialState?.firstVisibleId.orEmpty()

    private val bookmarkMode = MutableStateFlow(false)

    private val bookmarkController =
        BookmarkClickComponentImpl(flowProvider, bookmarkAddUseCase, bookmarkRemoveUseCase, bookmarkMode)

    private val currentPage = MutableStateFlow(0)

    private val scrollRequests = EventFlow<Int>()

    private val sceneSource: LiveValue<Either<Throwable, AlbumData>> =
        flow { emit(Either.catch { storeFlows.loadAlbumScene(albumScene.link)() }) }.shareInScope(flowProvider)

    private val scene: Flow<AlbumData> = sceneSource.mapNotNull { it.getOrNull() }

    /** The release states of each playlist the album's groups name, with this screen's bookmark toggles shown at once. */
    private fun releasesOf(playlistId: String): Flow<List<ReleaseState>> = bookmarkController.injectLocalStateInto(
        playlistItemListByIdFlowUseCase(PlaylistId(playlistId)).map { it.evaluate() },
        Lens(get = { state: ReleaseState -> state }, set = { _: ReleaseState, state: ReleaseState -> state }),
    )

    private val pageModels: LiveValue<List<Pair<AlbumForegroundPage, AlbumBackgroundPage>>> =
        scene.flatMapLatest { data ->
            val keys = data.items.mapNotNull { (it as? AlbumData.Selector)?.key }.distinct()
            val playlists: Flow<Map<String, List<ReleaseState>>> =
                if (keys.isEmpty()) flowOf(emptyMap())
                else combine(keys.map { key -> releasesOf(key).map { key to it } }) { it.toMap() }
            playlists.map { buildPages(data, it) }
        }.shareInScope(flowProvider)

    private val pageIds: Flow<List<String>> = pageModels.map { pages -> pages.map { it.first.id } }

    private val pageCount: Flow<Int> = pageModels.map { it.size }.distinctUntilChanged()

    private fun buildPages(data: AlbumData, playlists: Map<String, List<ReleaseState>>): List<Pair<AlbumForegroundPage, AlbumBackgroundPage>> {
        val backdrop = data.visualModel as? Background ?: Background.DEFAULT_BACKGROUND
        val pages = ArrayList<Pair<AlbumForegroundPage, AlbumBackgroundPage>>()
        fun addPage(id: String, anchors: List<IdentifiableValue>) {
            val index = pages.size
            pages += AlbumForegroundPage(id, index, anchors) to AlbumBackgroundPage(id, null, listOf(backdrop))
        }
        data.items.forEachIndexed { itemIndex, item ->
            val groupId = item.id ?: "group$itemIndex"
            if (item is AlbumData.Selector) {
                val releases = playlists[item.key].orEmpty()
                val playlistId = PlaylistId(item.key)
                releases.chunked(PAGE_SIZE).forEachIndexed { pageIndex, chunk ->
                    addPage("$groupId/$pageIndex", chunk.mapIndexed { slot, state ->
                        Release(anchorAt(slot, chunk.size), state.release.id, playlistId, releases, null, state)
                    })
                }
            } else {
                // A placeholder is an empty page.
                addPage(groupId, emptyList())
            }
        }
        return pages
    }

    /** Where the release in [slot] of a page holding [count] sits: one in the middle, more in a two-by-two grid. */
    private fun anchorAt(slot: Int, count: Int): Anchor {
        val rectangle = if (count == 1) {
            Rectangle(0.3f, 0.2f, 0.7f, 0.8f)
        } else {
            val left = if (slot % 2 == 0) 0.05f else 0.55f
            val top = if (slot / 2 == 0) 0.05f else 0.55f
            Rectangle(left, top, left + 0.4f, top + 0.4f)
        }
        return Anchor(rectangle, null, 0f, ParallaxFactor(1f))
    }

    private fun button(key: String): Flow<Button?> = scene.flatMapLatest { data ->
        data.links[key]?.let { link -> buttonFlow(link).map { it.getOrNull() } } ?: flowOf(null)
    }

    override fun pages(): Flow<List<AlbumForegroundPage>> = pageModels.map { pages -> pages.map { it.first } }

    override fun albumState(): Flow<List<AlbumBackgroundPage>> = pageModels.map { pages -> pages.map { it.second } }

    override fun failures(): Flow<Throwable> = sceneSource.mapNotNull { it.leftOrNull() }

    override fun navigation(): Flow<NavigationEvent> = navigationEvents.filterNotNull()

    override fun musicCommands(): Flow<Link?> = scene.map { it.tracks?.firstOrNull()?.link }.distinctUntilChanged()

    override fun navigationButtons(): Flow<List<ButtonContainer>> = scene.map { it.containers }.distinctUntilChanged()

    override fun cardState(): Flow<Boolean> =
        pageModels.map { pages -> pages.all { it.first.anchors.isEmpty() } }.distinctUntilChanged()

    /** The remembered focus, once, when the pages first hold something. */
    override fun fragmentEvents(): Flow<Parcelable?> =
        pageModels.filter { it.isNotEmpty() }.take(1).map { focus }

    /** The page buttons' turns, and once the remembered first visible page when the pages first hold it. */
    override fun viewEvents(): Flow<Int> = merge(
        scrollRequests,
        pageIds.map { it.indexOf(firstVisibleId) }.filter { it > 0 }.take(1),
    )

    override fun firstButtonState(): Flow<Button?> =
        combine(button(PREVIOUS_PAGE), currentPage) { button, page -> button.takeIf { page > 0 } }

    override fun secondButtonState(): Flow<Button?> =
        combine(button(NEXT_PAGE), currentPage, pageCount) { button, page, count -> button.takeIf { page < count - 1 } }

    override fun sliderState(): Flow<Button?> = button(BOOKMARK_MODE)

    override fun bookmarkModeEnabled(): Flow<Boolean> = bookmarkMode

    override fun onAnchorClick(anchor: IdentifiableValue) {
        if (anchor !is Release) return
        val state = anchor.release
        if (bookmarkController.onRelease(state) != NavigationIntent.Dismiss) return
        val queue = { anchor.playlist.map { it.release.id } }
        navigationEvents.emit(openReleaseEvent(state, anchor.playlistId, queue, getPlayerScreenLink, getPaywallScreenLink))
    }

    override fun onFirstButtonClick() {
        if (currentPage.value > 0) scrollRequests.emit(currentPage.value - 1)
    }

    override fun onSecondButtonClick() {
        val count = pageModels.getValueOrNull()?.size ?: return
        if (currentPage.value < count - 1) scrollRequests.emit(currentPage.value + 1)
    }

    override fun onSliderClick() {
        bookmarkMode.value = !bookmarkMode.value
    }

    override fun updatePage(index: Int, page: AlbumForegroundPage) {
        currentPage.value = index
    }

    override fun onFocusChanged(target: AnchorTarget?) {
        if (target != null) focus = target
    }

    /** The album loads as soon as the view model is built: nothing waits for the start. */
    override fun onScreenStarted() = Unit

    override fun getState(): AlbumViewModelState =
        AlbumViewModelState(focus, pageModels.getValueOrNull()?.getOrNull(currentPage.value)?.first?.id ?: firstVisibleId)

    companion object {
        /** How many releases a page holds. */
        const val PAGE_SIZE = 4

        /** The scene's link keys of the previous-page, next-page and bookmark-mode buttons (a choice: nothing names them). */
        const val PREVIOUS_PAGE = "previousPage"
        const val NEXT_PAGE = "nextPage"
        const val BOOKMARK_MODE = "bookmarkMode"
    }
}
