package app.album

import android.os.Parcelable
import app.album.page.AlbumBackgroundPage
import app.album.page.AlbumForegroundPage
import app.album2.IdentifiableValue
import app.model.Button
import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The album screen's view model, in the form app.album.AlbumFragment reads it (the other version of
 * this interface stands, out of the build, in AlbumViewModel.kt): the album's pages in two layers (the
 * releases in front, the backdrop behind), the previous/next page buttons, the bookmark-mode slider,
 * the screen's navigation buttons, its music, failures and navigation.
 */
interface AlbumViewModel {
    /** The foreground pages (the releases at their anchors), one per album page. */
    fun pages(): Flow<List<AlbumForegroundPage>>

    /** The background pages, one behind each foreground page. */
    fun albumState(): Flow<List<AlbumBackgroundPage>>

    /** Failures of loading the album or its playlists (the failure stub). */
    fun failures(): Flow<Throwable>

    /** Where the screen navigates to (a tapped release: the player or the paywall). */
    fun navigation(): Flow<NavigationEvent>

    /** The music the screen plays (null: none). */
    fun musicCommands(): Flow<Link?>

    /** The screen's navigation button containers (the nav-button view). */
    fun navigationButtons(): Flow<List<ButtonContainer>>

    /** Whether the info card shows (the album has no release to show). */
    fun cardState(): Flow<Boolean>

    /** The focus to claim (the remembered focus, once the pages are there). */
    fun fragmentEvents(): Flow<Parcelable?>

    /** A page the foreground pager scrolls to (the previous/next page buttons). */
    fun viewEvents(): Flow<Int>

    /** The previous-page button (hidden on the first page). */
    fun firstButtonState(): Flow<Button?>

    /** The next-page button (hidden on the last page). */
    fun secondButtonState(): Flow<Button?>

    /** The bookmark-mode slider's button (hidden when the album has none). */
    fun sliderState(): Flow<Button?>

    /** Whether bookmark mode is on (the slider's checked state, the "isBookmarkModeEnabled" variable). */
    fun bookmarkModeEnabled(): Flow<Boolean>

    /** A release (or another anchor) of a page was tapped. */
    fun onAnchorClick(anchor: IdentifiableValue)

    /** The previous-page button was pressed. */
    fun onFirstButtonClick()

    /** The next-page button was pressed. */
    fun onSecondButtonClick()

    /** The slider was pressed: bookmark mode toggles. */
    fun onSliderClick()

    /**
     * The foreground pager is nearest the page at [index] ([page]); ScrollSceneHandler calls this on every
     * scroll callback, so it runs once per scroll frame.
     */
    fun updatePage(index: Int, page: AlbumForegroundPage)

    /** The focus the screen holds now (saved with the view model's state); null: none of the screen's. */
    fun onFocusChanged(target: AnchorTarget?)

    fun onScreenStarted()
}
