/*
 * Sorts fetcher service-loader targets from highest to lowest priority by comparing the second
 * argument's priority against the first's.
 */
package app.core

import coil3.util.FetcherServiceLoaderTarget

/** Orders fetcher targets by descending priority. */
@OptIn(coil3.annotation.InternalCoilApi::class)
class FetcherPriorityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues((o2 as FetcherServiceLoaderTarget<*>).priority(), (o1 as FetcherServiceLoaderTarget<*>).priority())
}
