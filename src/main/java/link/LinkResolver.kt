/*
 * Resolves a link either as a deferred suspend call or as a flow of failure-or-result values.
 */
package link

import arrow.core.Either
import kotlinx.coroutines.flow.Flow

interface LinkResolver {
	abstract fun resolve(link: Link): suspend () -> ResolvedLink

	abstract fun resolveFlow(link: Link): Flow<Either<Throwable, ResolvedLink>>
}
