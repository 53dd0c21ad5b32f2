/*
 * Wraps CheckedProperty as a Boolean callback that writes the view's checked state.
 */
package app.grid.flow

class BooleanSetterFunction2(private val target: CheckedProperty) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        target.set(p1)
    }
}
