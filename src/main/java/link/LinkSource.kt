package link

import linking.LinkService

/**
 * Implementations supply a LinkService through source; nothing else is required here.
 */
interface LinkSource {
	val source: LinkService
}
