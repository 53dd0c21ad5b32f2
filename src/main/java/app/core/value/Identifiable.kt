/*
 * Declares a contract for types that expose an identifier of type T.
 */
package app.core.value

interface Identifiable<T> {
    val id: T
}
