/*
 * Reports whether left is strictly below right: (3, 3) gives false.
 */
package app.album.flow2

internal class IndexLessThanFunction {
    operator fun invoke(
        left: Int,
        right: Int
    ) = left < right
}
