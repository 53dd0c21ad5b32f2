package presentation.widget.transition

/**
 * A fragment whose screen transition a nested page continues (the navigation host): app/web2's
 * WebPageController binds the nearest owner's state to its own transition view.
 */
interface TransitionStateOwner {
    val transitionState: TransitionState?
}
