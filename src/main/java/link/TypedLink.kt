package link

/**
 * A resolved link that carries its request type and feature (what ResolvedLink.withType gives).
 */
interface TypedLink : ResolvedLink
