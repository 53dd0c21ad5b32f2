/*
 * Contract for creating and declaring named mutable variables.
 */
package app.variable

interface VariableFactory {

    fun createVariable(name: String, nodeState: MutableVariable<*>): MutableVariable<*>

    fun declareVariable(name: String, op: MutableVariable<Any>?): MutableVariable<Any>?
}
