/*
 * Subclasses TypeReference so Kodein sees LinkSource at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import link.LinkSource
import org.kodein.type.TypeReference

class AssetDiTypeToken19 : TypeReference<LinkSource>()
