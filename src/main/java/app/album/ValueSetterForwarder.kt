package app.album

import app.variable.MutableVariable

/** Stores the passed value into the given [MutableVariable]. */
class ValueSetterForwarder(private val target: MutableVariable<Any>) : (Any?) -> Unit {
    /**
     * Any value goes to setValue unchanged; a variable holds no null, so null throws.
     */
    override fun invoke(value: Any?) = target.setValue(value as Any)
}
