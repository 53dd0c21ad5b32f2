/*
 * Subclassing TypeReference records LinkSource as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.LinkSource
import org.kodein.type.TypeReference

class ReaderTypeTokenQ5 : TypeReference<LinkSource>()
