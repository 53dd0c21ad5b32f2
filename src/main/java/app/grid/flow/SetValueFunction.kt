package app.grid.flow

import app.variable.MutableVariable

/**
 * Hands any value, including null, to the variable's setValue.
 */
class SetValueFunction(private val target: MutableVariable) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        target.setValue(p1)
    }
}
