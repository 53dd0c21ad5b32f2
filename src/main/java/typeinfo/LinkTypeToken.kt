package typeinfo

import link.LinkSource
import org.kodein.type.TypeReference

/**
 * Subclassing keeps LinkSource as a generic argument so Kodein can recover it at runtime.
 */
class LinkTypeToken : TypeReference<LinkSource>()
