/*
 * Kodein type reference that captures the LinkSource type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package typeinfo

import link.LinkSource
import org.kodein.type.TypeReference

class LinkTypeToken : TypeReference<LinkSource>()
