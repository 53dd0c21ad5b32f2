/*
 * Adapts VisibilityProperty into a Boolean callback, so true shows the card and false sets it
 * GONE.
 */
package app.grid.flow

class BooleanSetterFunction(private val target: VisibilityProperty) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        target.set(p1)
    }
}
