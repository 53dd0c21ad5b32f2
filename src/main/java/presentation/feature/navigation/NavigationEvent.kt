package presentation.feature.navigation

import android.os.Parcelable
import app.model.VariableAction
import link.Link
import navigation.NavigationReceiverId

/**
 * What a screen asks of the navigation host; NavigationIntentMapping turns each kind into the
 * NavigationOp that changes the back stack.
 */
sealed interface NavigationEvent {

    /** Push appends the new entry; Replace also pops an existing entry of the same model. */
    enum class Modifier { Push, Replace }

    data class NavigationOptions(
        val mode: Modifier = Modifier.Push,
        val id: String? = null,
        val receiverId: NavigationReceiverId? = null,
        val extras: Parcelable? = null,
        /** Variable actions that the navigation carries; they run once it changes the back stack. */
        val variables: List<VariableAction> = emptyList(),
    )

    /** The events in order, applied as one change of the back stack. */
    data class Batch(val items: List<NavigationEvent>) : NavigationEvent

    /** Opens the screen that the link resolves to. */
    data class OfflineModeNavigationAction(
        val link: Link,
        val options: NavigationOptions = NavigationOptions(),
    ) : NavigationEvent

    /** Opens the screen of the model (a screen link). */
    data class NavigateModel(
        val model: Parcelable,
        val options: NavigationOptions = NavigationOptions(),
    ) : NavigationEvent

    /** Opens the web page in a web screen. */
    data class NavigateUrl(val url: String) : NavigationEvent

    /** Closes the top screen. */
    data object Pop : NavigationEvent

    /** Clears the back stack. */
    data object PopAll : NavigationEvent

    /** Closes the sending screen and those above it. */
    data object PopTo : NavigationEvent

    /** The user went back: closes the top screen, as [Pop]. */
    data object Back : NavigationEvent

    /** The sending screen closes itself, as [PopTo]. */
    data object Close : NavigationEvent

    /** Opens the web page, as [NavigateUrl]. */
    data class OpenUrl(val url: String) : NavigationEvent

    /** Changes nothing. */
    data object None : NavigationEvent
}

/** The name the button and dialog view models give a navigation event (Back, OpenUrl, ...). */
typealias NavigationIntent = NavigationEvent
