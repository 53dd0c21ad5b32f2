package presentation.feature.navigation

import app.link.nav.NavigationTarget
import app.model.BackScreenLink
import app.model.VariableAction

/**
 * Extract VariableActions from any NavigationEvent.
 * Reads the actions that a navigation's options carry, descending into batches.
 */
fun NavigationEvent.flattenSteps(): List<VariableAction> = when (this) {
    is NavigationEvent.OfflineModeNavigationAction -> options.variables
    is NavigationEvent.NavigateModel -> options.variables
    is NavigationEvent.Batch -> items.flatMap { it.flattenSteps() }
    else -> emptyList()
}

/**
 * Detect if a navigation event represents a "back" navigation.
 */
fun NavigationEvent.isBackNavigation(): Boolean {
    // Back and Pop always count as back navigation.
    if (this is NavigationEvent.Back || this is NavigationEvent.Pop) return true
    if (this is NavigationEvent.OfflineModeNavigationAction) {
        val target = link.origin
        // A NavigationLink counts only when its route is exactly "back". Other destinations return
        // false.
        if (target is NavigationTarget.NavigationLink) return target.route == "back"
    }
    // A screen model counts as back navigation only when it is a BackScreenLink.
    if (this is NavigationEvent.NavigateModel) return model is BackScreenLink
    return false
}
