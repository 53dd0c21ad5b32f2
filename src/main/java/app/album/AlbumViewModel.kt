/*
 * Declares what the album screen can ask of its view model: observe* methods that each return a
 * Flow for the screen to subscribe to, getters for shared state sources and the navigator, and
 * commands the view calls back into. Implementations supply all of these as one object, since the
 * interface also takes in the shuffle, flow-provider and feature ViewModel contracts.
 */
package app.album

import app.album.page.AlbumForegroundPage
import app.album2.AlbumScreenLayoutParams
import app.album2.AlbumScreenState
import app.album2.IdentifiableValue
import app.background.Background
import app.feature.FeatureHost.ViewModel
import app.flow.EventFlow
import app.flowapi.Flow
import app.flowapi.FilteredPatchFlow
import app.flowapi.CombinedPreferenceSource
import app.model.AlbumState
import app.model.FrameFit
import app.model.Padding
import app.model.Template
import app.model.TitleTextLayer
import app.navigation.NavigationButtonsComponent
import app.navigation.ShuffleClickComponent
import app.presentation.common.FlowProvider
import app.presentation.common.NavigationIntent
import link.Link

interface AlbumViewModel : ShuffleClickComponent, FlowProvider, ViewModel {

    fun observeAlbum(): Flow<Background>

    fun setFocus(nav: AnchorTarget)

    fun getLayoutState(): FilteredPatchFlow

    fun refresh()

    fun observeScene(): Flow<AlbumScreenState>

    fun observeIntroAnimation(): Flow<AlbumState>

    fun observeAlbumEvents(): Flow<FrameFit>

    fun observeErrors(): Flow<Throwable>

    fun getNavigator(): EventFlow

    fun observeTrack(): Flow<Link>

    fun observeAlbumState(): Flow<Background>

    fun getBackgroundState(): CombinedPreferenceSource

    /**
     * Takes a list position plus a pixel offset, the same pair a LinearLayoutManager accepts for
     * positioning.
     */
    fun scrollToPage(firstVisibleId: Int, offset: Int)

    fun getAlbumUi(): NavigationButtonsComponent

    fun observeTracks(): Flow<List<Link>>

    fun observeControls(): Flow<Padding>

    fun observeTransitions(): Flow<AlbumScreenLayoutParams>

    fun clearSelection()

    fun getRootState(): CombinedPreferenceSource

    fun createTransition(state: IdentifiableValue): NavigationIntent

    fun observeHeader(): Flow<Template>

    /**
     * Matches the call ScrollSceneHandler makes on every foreground scroll, so it runs at scroll
     * frequency with an index already clamped to the page list.
     */
    fun updatePage(index: Int, page: AlbumForegroundPage)

    fun observeLoading(): Flow<TitleTextLayer>
}
