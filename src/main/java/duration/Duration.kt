/*
 * Plain pair of longs, built by DurationMath as a quotient and its remainder.
 */
package duration

class Duration(val seconds: Long, val nanos: Long)
