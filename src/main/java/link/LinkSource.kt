package link

/**
 * Implementations supply the base link through source; nothing else is required here.
 */
interface LinkSource {
	val source: Link
}
