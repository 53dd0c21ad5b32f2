package app.grid.flow

import android.os.Parcelable
import app.background.Background
import app.media.ReleaseUiModel
import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The grid screen's view model, in the form presentation.feature.grid.GridFragment reads it (app/di3
 * SettingsTypeTokenO1 and ViewModelFactoryM1 bind and resolve it): the releases of one playlist in a
 * grid, with a play button, a retry button after a failure and the screen's navigation buttons.
 */
interface GridViewModel {
    /** The releases the grid shows (the adapter's list). */
    val grid: Flow<List<ReleaseUiModel>>

    /** Failures of loading the screen or its releases (the failure stub). */
    val failure: Flow<Throwable>

    /** Where the screen navigates to (a tapped release, the paywall); null events are none. */
    val navigationEvents: Flow<NavigationEvent?>

    /** How many releases the grid holds (the visual widget shows above zero). */
    val countFlow: Flow<Int>

    /** The scene's background (the visual widget's). */
    val backgroundFlow: Flow<Background>

    /** The screen's navigation button containers (the nav-button view). */
    val focus: Flow<List<ButtonContainer>>

    /** A position the grid scrolls to (the remembered first visible release). */
    val markForDeatchFlow: Flow<Int>

    /** Whether the info card shows (the playlist has no release to show). */
    val releasesFlow: Flow<Boolean>

    /** Whether the retry button shows (after a failure). */
    val keepRetryShow: Flow<Boolean>

    /** Whether the retry button can be pressed (no retry under way). */
    val retryEnabled: Flow<Boolean>

    /** Whether the play button shows (the grid has a release to play). */
    val playFlow: Flow<Boolean>

    /** Whether bookmark mode is on (the play button's activated state, the "isBookmarkModeEnabled" variable). */
    val bookmarkModeFlow: Flow<Boolean>

    /** The music the screen plays (null: none). */
    val play: Flow<Link?>

    /** The spacing between the grid's items, as a factor of an item's size. */
    val scaleFlow: Flow<Float>

    /** The scale of the grid's items. */
    val mainGrowthFlow: Flow<Float>

    /** Opens the tapped release (or toggles its bookmark in bookmark mode). */
    fun onReleaseClick(release: ReleaseUiModel)

    /** Plays the grid's releases from the first one. */
    fun play()

    /** Loads the screen again after a failure. */
    fun retry()

    fun onScreenStart()

    /** The focus the screen holds now (saved with the view model's state). */
    fun focusStateChanged(focus: Parcelable?)

    /** The first visible release and its offset from the grid's padded edge, as the grid scrolls (saved state). */
    fun scrollTo(releaseId: String, offset: Int)

    /** Whether the screen's floating buttons (play, retry) may show. */
    fun fabsVisible(): Flow<Boolean>
}
