/*
 * Holds a color as one Int and offers a few preset constants.
 */
package app.asset.geometry

import kotlinx.serialization.Serializable

@Serializable(with = ColorEntitySerializer::class)
data class ColorEntity(val argb: Int) {
    public companion object {
        /**
         * A hex literal above the Int range is a Long, and toInt keeps its low 32 bits.
         */
        public val BLACK: ColorEntity = 0xFF000000.toInt().let(::ColorEntity)
        public val GRAY: ColorEntity = 0xFF444444.toInt().let(::ColorEntity)
        public val WHITE: ColorEntity = 0xFFFFFFFF.toInt().let(::ColorEntity)
        public val BLUE: ColorEntity = 0xFF0000FF.toInt().let(::ColorEntity)
    }
}
