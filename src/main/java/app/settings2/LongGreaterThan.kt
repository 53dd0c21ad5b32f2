/*
 * True when the second Long exceeds the first: (3, 5) gives true.
 */
package app.settings2

class LongGreaterThan: suspend (Long, Long) -> Boolean {

    override suspend fun invoke(p1: Long, p2: Long): Boolean = p2 > p1
}
