package actions

import analytics.model.AnalyticsData

/**
 * The action a screen runs after the user's search (SearchFragment.search looks it up, optionally, in the
 * screen's DI): given the screen's analytics data and the action's, the effect to run once the screen has
 * loaded. Nothing is run when no module binds one.
 */
interface ScreenActionFactory : (AnalyticsData, AnalyticsData) -> suspend () -> Any?
