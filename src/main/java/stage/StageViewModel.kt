package stage

import android.os.Parcelable
import app.background.StatefulVisualModel
import app.model.ButtonContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The stage screen's view model, as [StageFragment] reads it: the screen state as flows, the
 * user's and the lifecycle's inputs as functions.
 */
interface StageViewModel {
    /** The navigation a chosen sector asks for. */
    val navigation: Flow<NavigationEvent>

    /** The title text (empty when the screen has none). */
    val title: Flow<String>

    val isTitleVisible: Flow<Boolean>

    /** The load failure, null while the latest load succeeded. */
    val failure: Flow<Throwable?>

    /** The sectors shown, in order: those the access state lets through. */
    val sectorUi: StateFlow<List<StageItemUi>>

    /** Where the list scrolls: first to the sector to start on, then to each requested one. */
    val scrollEvents: Flow<StageScrollEvent>

    val backgroundVisual: Flow<StatefulVisualModel>

    /** Null: no foreground. */
    val foregroundVisual: Flow<StatefulVisualModel?>

    /** Focus states to claim ([SingletonArgs]: the list). */
    val focusRequests: Flow<Parcelable?>

    val isListEnabled: Flow<Boolean>

    /** The screen's navigation buttons. */
    val navigationButtons: Flow<List<ButtonContainer>>

    /** Shown when the access state lets no sector through. */
    val isInfoCardVisible: Flow<Boolean>

    /** The screen's music (null: none). */
    val musicLink: Flow<Link?>

    /** The focused sector's sound effect (null: none, or sound effects are off). */
    val effectLink: Flow<Link?>

    /** True once the screen is loaded. */
    val isActive: Flow<Boolean>

    fun onStart()

    fun markAsLoaded()

    fun onFocusWheelSector(item: StageItemUi)

    fun onClickWheelSector(item: StageItemUi)

    fun onFocusRequest()

    fun onGoForward()

    fun onGoPrevious()

    fun onGoSelect()
}
