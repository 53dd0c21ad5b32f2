package app.variable

import app.link.resolver.FlowBackedValue

interface VariableFactory {

    /**
     * The result is star-projected, so setValue cannot be called on it without a cast.
     */
    fun createVariable(name: String, nodeState: FlowBackedValue): MutableVariable<*>

    fun declareVariable(name: String, op: MutableVariable<Any>?): MutableVariable<Any>?
}
