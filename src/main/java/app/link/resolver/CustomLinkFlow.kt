package app.link.resolver

import Wc.v_2
import app.collections.toArrayList
import app.either.getOrThrow
import app.errors.LinkException
import app.link.nav.NavigationLink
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
        /**
         * Each rules list yields exactly one ResolvedLink or throws LinkException.
         */
        override suspend fun emit(rules: List<RootMount>) {
            rules.run {
                // An empty rules list or an invalid source throws IllegalArgumentException before
                // any parsing.
                require(isNotEmpty())
            }
            source.run {
                require(isValid)
            }

            // Create a proper base link directly from source from which to parse descendent links
            val baseLink = source.run {
                // HINT: link host might be null
                try {
                    when (origin) {
                        is NavigationLink -> {
                            // Only navigation links whose host passes v_2.w with '/' are rebased;
                            // a null host keeps the source unchanged.
                            if (host?.let { v_2.w(it, '/') } != true) {
                                this
                            } else {
                                // NOTE: rule is picked by route
                                val rootMount =
                                    resolver.linkFactory.rootMount().let {
                                        // A parse failure here throws and is turned into a Left by
                                        // the catch below.
                                        it.parseUrl("$scheme2/").getOrThrow()
                                    }
                                val rules = resolver.rules[origin.route].orEmpty()
                                // The first rule whose handles accepts the root mount supplies the
                                // file, otherwise "screen.json" is used.
                                val file = rules.firstOrNull { it.handles(rootMount) }?.file ?: "screen.json"
                                // An empty route keeps the source as the base even after the root
                                // mount was built.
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
                    // nonFatalOrThrow rethrows fatal errors at once; other errors are wrapped as a
                    // Left.
                    e.nonFatalOrThrow().left()
                }
            }.getOrThrow()

            // Root mounts are tried in list order, and firstOrNull stops at the first match, so
            // later mounts are never searched.
            val resolvedLink = MappedCustomLinkFlow(rules.toArrayList().asFlow(), resolver, baseLink, source)
                .firstOrNull()
            if (resolvedLink != null) {
                collector.emit(resolvedLink)
            } else {
                // No root mount produced a link, so the error message lists the rules, source and
                // base.
                throw LinkException(resolver.generateErrorMessage(rules, source, baseLink))
            }
        }
    }

}
