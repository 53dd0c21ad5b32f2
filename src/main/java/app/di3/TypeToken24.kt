/*
 * Type token that records LinkSource as its superclass type argument for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.LinkSource
import org.kodein.type.TypeReference

internal class TypeToken24 : TypeReference<LinkSource>()
