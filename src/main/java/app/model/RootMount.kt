package app.model

import link.ResolvedLink

/**
 * Represents a root node with an optional sub-trees containing descendant nodes.
 *
 * [link] - The link representing the root node
 * [locale] - the locale
 * [childrenSet] - links child nodes.
 */
data class RootMount(
    val link: ResolvedLink,
    val locale: String,
    val childrenSet: Set<ResolvedLink>?,
)
