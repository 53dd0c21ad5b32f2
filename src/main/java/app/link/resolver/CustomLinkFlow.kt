/*
 * For each list of root mounts the upstream flow emits, picks a base link for the source link,
 * then emits the first resolved link that any mount yields, or throws LinkException if none does.
 * Collecting this flow collects the upstream flow through CustomLinkFlowCollector, so the whole
 * process runs once per upstream emission. The base link is built inside emit, and
 * MappedCustomLinkFlow is then used to search the mounts in order.
 */
package app.link.resolver

import app.util.either.getOrThrow
import app.errors.LinkException
import app.link.nav.NavigationTarget.NavigationLink
import app.model.RootMount
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import link.Link
import link.ResolvedLink

class CustomLinkFlow(
    private val resolver: LinkResolverImpl,
    private val flow: Flow<List<RootMount>>,
    private val source: Link,
) : Flow<ResolvedLink> {
    override suspend fun collect(collector: FlowCollector<ResolvedLink>) {
        flow.collect(
            CustomLinkFlowCollector(
                resolver,
                collector,
                source,
            ),
        )
    }

    internal class CustomLinkFlowCollector(
        private val resolver: LinkResolverImpl,
        private val collector: FlowCollector<ResolvedLink>,
        private val source: Link,
    ) : FlowCollector<List<RootMount>> {
        override suspend fun emit(rules: List<RootMount>) {
            rules.run {
                // An empty mount list fails here with IllegalArgumentException, before any base
                // link is built.
                require(isNotEmpty())
            }
            source.run {
                require(isValid())
            }

            // Create a proper base link directly from source from which to parse descendent links
            val baseLink = source.run {
                // Fatal throwables are rethrown at once by nonFatalOrThrow; non-fatal ones, such
                // as a parse failure from getOrThrow, become a Left that is handed to the outer
                // getOrThrow.
                try {
                    when (val origin = origin) {
                        is NavigationLink -> {
                            // Only navigation links to a folder (a path that ends with '/') are
                            // rebased onto their route's file; a link to a file is kept.
                            if (!path.endsWith('/')) {
                                this
                            } else {
                                // NOTE: rule is picked by route
                                val rootMount =
                                    resolver.linkFactory.source.let {
                                        // For example, path "/docs/guide/" is trimmed to
                                        // "docs/guide", and "docs/guide/" is parsed against the
                                        // link factory's source.
                                        it.parseUrl("${path.trim('/')}/").getOrThrow()
                                    }
                                // This local rules is the route's rule set from the resolver and
                                // hides the emitted mount list, which is used again after the base
                                // link is built.
                                val rules = resolver.rules[origin.route].orEmpty()
                                // The first rule that handles the parsed mount supplies the file
                                // name; if no rule matches or the route has none, "screen.json" is
                                // used.
                                val file = rules.firstOrNull { it.handles(rootMount) }?.file ?: "screen.json"
                                // With an empty route the original link is kept, even though a
                                // file name was already chosen.
                                if (origin.route.isNotEmpty()) {
                                    rootMount.parseUrl(file).getOrThrow()
                                } else {
                                    this
                                }
                            }
                        }
                        else -> this // Return self if the origin is of different type
                    }.right()
                } catch (e: Throwable) {
                    e.nonFatalOrThrow().left()
                }
            }.getOrThrow()

            // Mounts are tried in emitted order; firstOrNull stops collecting at the first one
            // that yields a link.
            val resolvedLink = MappedCustomLinkFlow(rules.asFlow(), resolver, baseLink, source)
                .firstOrNull()
            if (resolvedLink != null) {
                collector.emit(resolvedLink)
            } else {
                throw LinkException(resolver.generateErrorMessage(rules, source, baseLink))
            }
        }
    }

}
