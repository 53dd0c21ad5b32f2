/*
 * Resolves a position and key through the given resolvers in list order, returning the first
 * non-null flow.
 */
package app.file.repository

import kotlinx.coroutines.flow.Flow

/**
 * Lookup implementation that combines multiple resolvers.
 */
internal class CompositeLookup(
    lookups: List<Lookup.Resolver>
) : Lookup.Resolver {
    val lookups: Collection<Lookup.Resolver> = lookups

    override fun resolve(position: Int?, key: String): Flow<*>? {
        lookups.forEach { resolver ->
            resolver.resolve(position, key)?.let { return it }
        }
        // Also reached when the list is empty.
        return null
    }
}
