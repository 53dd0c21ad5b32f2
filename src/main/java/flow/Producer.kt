/*
 * A fun interface over Function0, so any no-argument lambda returning T can implement it.
 */
package flow

fun interface Producer<T> : Function0<T>
