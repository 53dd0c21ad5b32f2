/*
 * Sorts decoder service-loader targets from highest to lowest priority. Swapping the arguments to
 * compareValues makes priority 3 sort before priority 1.
 */
package app.core

import coil3.util.DecoderServiceLoaderTarget

/** Orders decoder targets by descending priority. */
@OptIn(coil3.annotation.InternalCoilApi::class)
class MapperPriorityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) =
        compareValues((o2 as DecoderServiceLoaderTarget).priority(), (o1 as DecoderServiceLoaderTarget).priority())
}
