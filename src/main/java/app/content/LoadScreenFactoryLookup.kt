/*
 * Looks up the screen for a link, whose origin must be a navigation link; the first repository
 * factory that matches it builds the screen.
 */
package app.content

import app.link.nav.NavigationTarget
import app.model.LinkHolder
import data.resources.repository.AssetsRepositoryImpl
import link.Link

internal suspend fun load_screen_factory(link: Link, repository: AssetsRepositoryImpl): LinkHolder {
    val navigationTarget = (link.origin as? NavigationTarget.NavigationLink) ?: throw IllegalStateException(
        "Failed to load a screen, because the link ${link.toDebugString()}+${link.origin} did not contain " +
            "navigation metadata!"
    )
    // Factories are tried in list order, and later ones are not tried. If the matching factory's
    // createScreen or its result is null, this throws IllegalArgumentException.
    val screen = repository.factories.firstOrNull { factory ->
        factory.matches(link, navigationTarget)
    }?.createScreen(link, navigationTarget)?.invoke() ?: throw IllegalArgumentException(
        "Failed to load screen, because the '$navigationTarget' can not be handled by any known factories."
    )
    return screen
}
