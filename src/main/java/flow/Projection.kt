/*
 * A fun interface over Function1, so a lambda mapping P to R implements it.
 */
package flow

fun interface Projection<P, R> : Function1<P, R>
