/*
 * Orders values by b.compareTo(a), the opposite of natural order, and reversed() gives back
 * NaturalOrderComparator.
 */
package order.natural

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
