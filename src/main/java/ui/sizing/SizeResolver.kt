package ui.sizing

/**
 * An interface for classes that can resolve the size of the target of an image request.
 */
interface SizeResolver {

    /** Return the resolved [Size] of the target. */
    suspend fun resolveSize(): Size

    /**
     * Always resolves to a size with both dimensions undefined.
     */
    companion object {
        /** An instance of [RealSizeResolver] containing [Size.ZERO]. */
        @JvmField val INSTANCE = RealSizeResolver(Size.ZERO)
    }
}
