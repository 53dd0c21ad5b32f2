/*
 * Four-sided insets as plain integer pixel counts, with no parcel support.
 */
package app.model

data class PaddingPx(
    val start: Int,
    val end: Int,
    val top: Int,
    val bottom: Int
)
