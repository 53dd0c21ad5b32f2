/*
 * Holds a LinkResolver so it can be passed as one dependency.
 */
package app.sollerix

import link.LinkResolver

class LinkResolverHolder(val linkResolver: LinkResolver)
