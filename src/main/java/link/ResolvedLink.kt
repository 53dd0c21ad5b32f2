package link

import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature

interface ResolvedLink : Link {
	abstract val resolved: Link

	/**
	 * Narrows the return type so typing a resolved link yields a TypedLink, which mapToTyped
	 * relies on.
	 */
	abstract override fun withType(type: ImageRequestType?, action: LinkFeature?): TypedLink

	abstract val raw: String
}
