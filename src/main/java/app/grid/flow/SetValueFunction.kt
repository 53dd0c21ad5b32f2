package app.grid.flow

import app.variable.MutableVariable

/**
 * Hands any value to the variable's setValue; a variable holds no null, so null throws.
 */
class SetValueFunction(private val target: MutableVariable<Any>) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        target.setValue(p1 as Any)
    }
}
