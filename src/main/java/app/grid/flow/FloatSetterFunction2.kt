/*
 * Converts any Number to Float and writes it as the adapter's scale ratio through
 * ItemScaleFactorProperty.
 */
package app.grid.flow

internal class FloatSetterFunction2(private val target: ItemScaleFactorProperty) : (Number) -> Unit {
    override fun invoke(p1: Number) {
        target.set(p1.toFloat())
    }
}
