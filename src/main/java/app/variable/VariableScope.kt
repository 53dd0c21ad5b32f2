/*
 * Supplies variables by name for the first key of each path.
 */
package app.variable

interface VariableScope {
    operator fun get(name: String): MutableVariable<Any>
}
