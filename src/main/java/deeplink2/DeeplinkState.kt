/*
 * Holds the named variables taken from a deeplink, in pattern order.
 */
package deeplink2

data class DeeplinkState(val variables: List<Variable>) {
    data class Variable(val variable: String, val value: String)
}
