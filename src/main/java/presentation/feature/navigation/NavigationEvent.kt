package presentation.feature.navigation

import android.os.Parcelable
import app.model.VariableAction
import kotlinx.parcelize.Parcelize
import link.Link
import navigation.NavigationReceiverId

/**
 * What a screen asks of the navigation host; NavigationIntentMapping turns each kind into the
 * NavigationOp that changes the back stack. An event can travel as a screen's navigation extras (the
 * onboarding reads the screen it goes on to from them).
 */
sealed interface NavigationEvent : Parcelable {

    /** Push appends the new entry; Replace also pops an existing entry of the same model. */
    enum class Modifier { Push, Replace }

    @Parcelize
    data class NavigationOptions(
        val mode: Modifier = Modifier.Push,
        val id: String? = null,
        val receiverId: NavigationReceiverId? = null,
        val extras: Parcelable? = null,
        /** Variable actions that the navigation carries; they run once it changes the back stack. */
        val variables: List<VariableAction> = emptyList(),
    ) : Parcelable

    /** The events in order, applied as one change of the back stack. */
    @Parcelize
    data class Batch(val items: List<NavigationEvent>) : NavigationEvent

    /** Opens the screen that the link resolves to. */
    @Parcelize
    data class OfflineModeNavigationAction(
        val link: Link,
        val options: NavigationOptions = NavigationOptions(),
    ) : NavigationEvent

    /** Opens the screen of the model (a screen link). */
    @Parcelize
    data class NavigateModel(
        val model: Parcelable,
        val options: NavigationOptions = NavigationOptions(),
    ) : NavigationEvent

    /** Opens the web page in a web screen. */
    @Parcelize
    data class NavigateUrl(val url: String) : NavigationEvent

    /** Closes the top screen. */
    @Parcelize
    data object Pop : NavigationEvent

    /** Clears the back stack. */
    @Parcelize
    data object PopAll : NavigationEvent

    /** Closes the sending screen and those above it. */
    @Parcelize
    data object PopTo : NavigationEvent

    /** The user went back: closes the top screen, as [Pop]. */
    @Parcelize
    data object Back : NavigationEvent

    /** The sending screen closes itself, as [PopTo]. */
    @Parcelize
    data object Close : NavigationEvent

    /** Opens the web page, as [NavigateUrl]. */
    @Parcelize
    data class OpenUrl(val url: String) : NavigationEvent

    /** Changes nothing. */
    @Parcelize
    data object None : NavigationEvent
}

/** The name the button and dialog view models give a navigation event (Back, OpenUrl, ...). */
typealias NavigationIntent = NavigationEvent
