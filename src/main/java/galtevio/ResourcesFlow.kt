/*
 * Exposes the link resolver that the other flows call to resolve links before loading.
 */
package galtevio

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import link.Link
import link.LinkResolver
import link.ResolvedLink

class ResourcesFlow(val linkResolver: LinkResolver) {
    private val flowCache = mutableMapOf<Link, Flow<Either<Throwable, ResolvedLink>>>()
}
