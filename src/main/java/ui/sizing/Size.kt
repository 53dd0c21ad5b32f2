package ui.sizing

/**
 * Represents the size of an image in memory in pixels.
 */
data class Size(val width: Dimension, val height: Dimension) {

    /**
     * ZERO means "both undefined", not zero pixels.
     */
    companion object {

        /**
         * A size whose width and height are both undefined.
         */
        @JvmField val ZERO = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
