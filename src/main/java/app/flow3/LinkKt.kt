package app.flow3

import app.io.toEither
import link.Link
import link.LinkResolver

/**
 * Null when resolution yields the left side. The url is the resolved link's whole string (its scheme).
 */
suspend fun Link.toUrlOrNull(linkResolver: LinkResolver): String? = linkResolver.resolve(this).toEither()().orNull()?.scheme
