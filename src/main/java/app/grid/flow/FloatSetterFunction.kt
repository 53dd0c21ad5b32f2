/*
 * Converts any Number to Float and hands it to ItemInsetFactorProperty.set.
 */
package app.grid.flow

internal class FloatSetterFunction(private val target: ItemInsetFactorProperty) : (Number) -> Unit {
    override fun invoke(p1: Number) {
        target.set(p1.toFloat())
    }
}
