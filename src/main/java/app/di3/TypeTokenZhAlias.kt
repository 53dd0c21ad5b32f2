/*
 * Captures LinkSource in a TypeReference so superType returns it after erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.LinkSource
import org.kodein.type.TypeReference

class TypeTokenZhAlias : TypeReference<LinkSource>()
