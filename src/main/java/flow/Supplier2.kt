/*
 * A fun interface over Function0, so a no-argument lambda returning T implements it.
 */
package flow

fun interface Supplier2<T> : Function0<T>
