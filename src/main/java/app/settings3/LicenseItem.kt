/*
 * Pairs a licence with its row styles. The Content wrapper is built lazily on first access, and
 * only once per item.
 */
package app.settings3

import app.license.License
import app.talmeno.SurfaceStyle

data class LicenseItem(val license: License, val style : Style) {

    val content: Content by lazy { Content(license) }

    data class Style(val primary : SurfaceStyle, val secondaryContent : SurfaceStyle.Content)

    /** The licence that a row shows. */
    class Content(val license: License)

}
