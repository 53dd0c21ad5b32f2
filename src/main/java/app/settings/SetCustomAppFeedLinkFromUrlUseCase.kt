/*
 * Parses the optional url through the link source and stores the parsed link; a null url passes
 * null on.
 */
package app.settings

import link.LinkSource

class SetCustomAppFeedLinkFromUrlUseCase(
    private val setCustomAppFeedLinkUseCase: SetCustomAppFeedLinkUseCase,
    private val linkFactory: LinkSource
) : (String?) -> Effect {
    override fun invoke(url: String?) =
        setCustomAppFeedLinkUseCase(url?.let { linkFactory.source.parseUrl(it) }?.orNull())
}
