package app.navigation

import app.access.AccessManager
import app.variable.VariableScope

/**
 * What a screen's navigation buttons are resolved with (NavigationButtonsFlatMap): the variables of their conditions,
 * links and arguments, and the access state that shows or hides a button of an access category.
 */
class NavigationComponent(
    val variableScope: VariableScope,
    val accessManager: AccessManager,
)
