package app.album

import app.variable.MutableVariable

/** Stores the passed value into the given [MutableVariable]. */
class ValueSetterForwarder(private val target: MutableVariable<Any?>) : (Any?) -> Unit {
    /**
     * Any value, null included, goes to setValue unchanged.
     */
    override fun invoke(value: Any?) = target.setValue(value)
}
