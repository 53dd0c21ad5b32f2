/*
 * Kodein type token that keeps LinkResolver available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.LinkResolver
import org.kodein.type.TypeReference

class ReaderTypeTokenR4 : TypeReference<LinkResolver>()
