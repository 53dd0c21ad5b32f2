/*
 * Holds integer inset amounts for the top, bottom, start and end edges.
 */
package app.album2

data class Insets(
    val top: Int,
    val bottom: Int,
    val start: Int,
    val end: Int
)
