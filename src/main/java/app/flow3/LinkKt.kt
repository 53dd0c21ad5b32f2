package app.flow3

import app.io.toEither
import link.Link
import link.LinkResolver

/**
 * Null when resolution yields the left side or when scheme2 is null.
 */
suspend fun Link.toUrlOrNull(linkResolver: LinkResolver): String? = linkResolver.resolveTyped(this).toEither()().orNull()?.scheme2
