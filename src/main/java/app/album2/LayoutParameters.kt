/*
 * Pairs a size with the edge insets applied around it.
 */
package app.album2

import app.flow3.Size

data class LayoutParameters(
    val size: Size,
    val insets: Insets
)
