package link

import app.link.nav.ImageRequestType
import app.link.nav.LinkFeature

interface ResolvedLink : Link {
	/** The link this one was resolved from, when there is one (callers fall back to the link itself). */
	abstract val resolved: Link?

	/**
	 * Narrows the return type so typing a resolved link yields a TypedLink, which mapToTyped
	 * relies on.
	 */
	abstract override fun withType(type: ImageRequestType?, action: LinkFeature?): TypedLink

	/** The raw text the link was resolved with, when it kept one. */
	abstract val raw: String?

	/**
	 * Whether the link is read over the network (an http, https or ws address); any other (file, asset, an asset pack's
	 * folder) is read locally. The scheme is what precedes the first ':' (app.link.Link's scheme holds the whole link).
	 */
	fun isRemote(): Boolean = scheme.substringBefore(':').let { it == "http" || it == "https" || it == "ws" }
}
