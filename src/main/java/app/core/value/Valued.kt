/*
 * Declares a contract for types that expose a value of type T.
 */
package app.core.value

interface Valued<T> {
    val value: T
}
