/*
 * Immutable integer width and height with data-class value equality.
 */
package app.flow3

data class Size(val width: Int, val height: Int)
