/*
 * Waits 300 ms, cancels any pending transition job, reports the finished url and then marks the
 * transition ready.
 */
package app.web2

import kotlinx.coroutines.delay

internal suspend fun reportLoadedCoroutine(client: WebPageController.MyWebViewClient, url: String?, controller: WebPageController) {
    delay(300L)
    client.preparer.transitionJob?.cancel()
    // The flag is true only when the url has a status entry set to false; a missing entry gives
    // false.
    url?.let { controller.onUrlFinished(it, client.pageLoadStatus[it] == false) }
    controller.transitionReady.value = true
}
