package screenmodel

import app.model.LinkHolder
import domain.repository.StoreFlows
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The loader of the screen that [link] opens, as a navigation host resolves a link (its
 * NavigationIntentMapping): the screen model that [assetsRepository] loads for the link; a failed
 * load throws its error.
 */
fun getScreenModelIo(
    assetsRepository: StoreFlows,
    link: Link,
    options: NavigationEvent.NavigationOptions,
): suspend () -> LinkHolder {
    val load = assetsRepository.loadScreen(link)
    return { load().fold({ throw it }, { it }) }
}
