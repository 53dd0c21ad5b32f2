/*
 * Forwards the url to the preparer's prepareEnterTransition from a suspend context.
 */
package app.web2

internal suspend fun prepareEnterTransitionCoroutine(pager: WebPageController.TransitionPreparer, url: String) {
    pager.prepareEnterTransition(url)
}
