package presentation.feature.navigation

import analytics.model.Destination
import app.model.BackScreenLink
import app.model.VariableAction

/**
 * Extract VariableActions from any NavigationEvent.
 * Reads actions from Step targets, descending into sequences.
 */
fun NavigationEvent.flattenSteps(): List<VariableAction> = when (this) {
    is NavigationEvent.Step -> target.actions
    is NavigationEvent.Sequence -> steps.flatMap { it.flattenSteps() }
    else -> emptyList()
}

/**
 * Detect if a navigation event represents a "back" navigation.
 */
fun NavigationEvent.isBackNavigation(): Boolean {
    // Back and Pop always count as back navigation.
    if (this is NavigationEvent.Back || this is NavigationEvent.Pop) return true
    if (this is NavigationEvent.NavigationResult) {
        val target = result.destination
        // A NavigationLink counts only when its route is exactly "back". Other destinations return
        // false.
        if (target is Destination.NavigationLink) return target.route == "back"
    }
    // A ScreenResult counts as back navigation only when its screen is a BackScreenLink.
    if (this is NavigationEvent.ScreenResult) return screen is BackScreenLink
    return false
}
