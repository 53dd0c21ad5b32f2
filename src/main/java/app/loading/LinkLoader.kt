/*
 * Defines a source that emits resolved links as a flow of wrapped results, each paired with an
 * upstream flag, and exposes a version number.
 */
package app.loading

import app.model.Result
import kotlinx.coroutines.flow.Flow
import link.ResolvedLink

interface LinkLoader {
  fun load(): Flow<Result<LoadResult>>
  abstract val version: Int
  class LoadResult(val links: List<ResolvedLink>, val upstream: Boolean) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoadResult) return false
      return upstream == other.upstream && links == other.links
    }

    /**
     * Combines both fields, so equal results always hash alike.
     */
    override fun hashCode(): Int = upstream.hashCode() * 31 + links.hashCode()

    override fun toString(): String = "LoadResult(upstream=$upstream, links=$links)"
  }
}
