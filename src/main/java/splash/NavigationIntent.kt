package splash

import link.Link

sealed interface NavigationIntent {

    data class Image(val link: Link) : NavigationIntent

    /**
     * Only Video exposes its link through LinkProvider; Image holds one without it.
     */
    data class Video(override val link: Link) : NavigationIntent, LinkProvider

    object IdleIntent : NavigationIntent

    interface LinkProvider {
        val link: Link
    }
}
