package splash

import link.Link

sealed interface NavigationIntent {

    data class ImageIntent(val link: Link) : NavigationIntent

    /**
     * Only VideoIntent exposes its link through LinkProvider; ImageIntent holds one without it.
     */
    data class VideoIntent(override val link: Link) : NavigationIntent, LinkProvider

    object IdleIntent : NavigationIntent

    interface LinkProvider {
        val link: Link
    }
}
