/*
 * Stores a value with previous and next keys; ChainEnd marks a missing neighbour.
 */
package collections.persistent

import chain.ChainEnd

@PublishedApi
internal class MapNode<out V>(
    @PublishedApi
    internal val value: @UnsafeVariance V,
    @PublishedApi
    internal val previous: Any? = ChainEnd,
    @PublishedApi
    internal val next: Any? = ChainEnd,
)
