/*
 * Kodein type token that captures LinkResolver through its TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.LinkResolver
import org.kodein.type.TypeReference

internal class TypeToken53 : TypeReference<LinkResolver>()
