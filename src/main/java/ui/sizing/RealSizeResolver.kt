/*
 * Resolver that always returns the fixed size it was built with.
 */
package ui.sizing

data class RealSizeResolver(val size: Size) : SizeResolver {
    override suspend fun resolveSize() = size
}
