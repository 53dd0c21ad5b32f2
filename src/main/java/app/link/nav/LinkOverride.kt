package app.link.nav

import link.Link
import link.ResolvedLink
import link.TypedLink

/**
 * A link with what resolving it gave: the raw token it was resolved with, the base link and the
 * resolved link it came from (copyLink builds it). Everything else is the inner link's.
 */
data class LinkOverride(
    val inner: Link,
    val token: String? = null,
    val baseLink: Link? = null,
    override val resolved: ResolvedLink? = null,
) : TypedLink, Link by inner {
    override val raw: String? get() = token

    override fun withType(type: ImageRequestType?, action: LinkFeature?): TypedLink =
        copy(inner = inner.withType(type, action))
}
