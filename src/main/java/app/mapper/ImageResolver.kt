/*
 * Resolves an optional URL against a base link as a UI image; it yields null when the URL is
 * missing or fails to parse.
 */
package app.mapper

import app.link.nav.ImageRequestType
import link.Link

internal object ImageResolver {

  fun resolveImage(
    url: String?,
    baseLink: Link
  ): Link? {
    return url?.let { baseLink.parseUrl(it) }?.orNull()?.withType(ImageRequestType.UI_IMAGE, null)
  }
}
