/*
 * A fun interface over Function1, so any lambda mapping P to R implements it.
 */
package flow

fun interface Transform<P, R> : Function1<P, R>
