package app.widget.ext

import link.Link

/**
 * FontExtensionImpl keeps the latest link in a state flow.
 */
interface FontLinkReceiver {
    /**
     * Sets the [Link] of the font to load.
     * A null link loads no typeface.
     */
    fun setFontLink(link: Link?)
}
