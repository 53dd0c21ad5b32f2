/*
 * Chooses the image link a button shows for a given state. resolve walks the states in list order
 * and returns the first one whose target flags fit the state and whose resolved link names an
 * existing file.
 */
package data.resources.resolver

import app.file.repository.FileRepository
import app.io.flatMap
import app.io.handleErrorWith
import app.io.ioEffect
import app.io.successIO
import app.model.Button
import app.model.ButtonState
import domain.resolver.ButtonLinkResolver
import link.Link
import link.LinkResolver

internal class ButtonLinkResolverImpl(
    private val linkResolver: LinkResolver,
    private val fileManager: FileRepository,
) : ButtonLinkResolver {

    override fun filterGranted(subLinkMap: List<Button.State>): List<Link> {
        // Returns every state's image link unfiltered, in list order, with duplicates kept.
        return subLinkMap.map(Button.State::imageLink)
    }

    override fun resolve(
        subLinkMap: List<Button.State>,
        state: ButtonState,
    ): suspend () -> Link = ioEffect {
        // Flags are tested before the file, so && skips the file lookup for non-matching states. A
        // null flag matches any value, and if nothing matches, first throws.
        subLinkMap
            .first { d ->
                val target = d.target
                (target.isEnabled == null || target.isEnabled == state.isEnabled) &&
                        (target.isChecked == null || target.isChecked == state.isChecked) &&
                        (target.isPressed == null || target.isPressed == state.isPressed) &&
                        (target.isFocused == null || target.isFocused == state.isFocused) &&
                        // A link whose file cannot be checked counts as missing.
                        linkResolver.resolve(d.imageLink)
                            .flatMap(fileManager::exists)
                            .handleErrorWith { successIO(false) }
                            .invoke()
            }
            .imageLink
    }
}
