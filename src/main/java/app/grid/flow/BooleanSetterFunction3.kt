/*
 * Wraps CheckedProperty2 as a Boolean callback, passing each value straight to its set.
 */
package app.grid.flow

class BooleanSetterFunction3(private val target: CheckedProperty2) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        target.set(p1)
    }
}
