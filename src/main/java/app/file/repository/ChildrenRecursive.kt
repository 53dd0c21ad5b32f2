package app.file.repository

import app.content2.FlowUtils
import link.ResolvedLink

suspend fun childrenRecursive(
    items: List<ResolvedLink>,
    filterBlock: (ResolvedLink) -> Boolean,
    repository: FileRepository,
): List<ResolvedLink> {
    // Non-matching items are dropped. For matching [a, b] the result is b's children, then a's
    // children, then a, b.
    val matching = items.filter(filterBlock)
    // Each loader's children are placed in front of those collected so far.
    return matching
        .map { item -> FlowUtils.childrenLoader(repository, item) }
        .fold(emptyList<ResolvedLink>()) { children, loader -> loader() + children }
        .plus(matching)
}
