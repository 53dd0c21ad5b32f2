package domain.resolver

import app.model.Button
import app.model.ButtonState
import link.Link

/** Picks the image of a button for its state (data.resources.resolver.ButtonLinkResolverImpl). */
interface ButtonLinkResolver {
    /** The image links of all the button's states. */
    fun filterGranted(subLinkMap: List<Button.State>): List<Link>

    /** The image link of the first state that matches [state] and whose file exists. */
    fun resolve(subLinkMap: List<Button.State>, state: ButtonState): suspend () -> Link
}
