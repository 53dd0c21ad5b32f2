/*
 * Wraps a select clause as a waiter; toString shows the wrapped clause.
 */
package channel

import coroutine.SelectClause

class WaiterEB(@JvmField val waiter: SelectClause) {
    override fun toString() = "WaiterEB($waiter)"
}
