/*
 * Declares a contract for types that can report an integer count.
 */
package app.core.value

interface Countable {
    fun count():Int
}
