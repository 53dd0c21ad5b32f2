package link


// Applies the link's type and action to the link produced by upstream.
fun mapToTyped(upstream: suspend () -> ResolvedLink, link: Link): suspend () -> TypedLink = {
    upstream().withType(link.type, link.action)
}
