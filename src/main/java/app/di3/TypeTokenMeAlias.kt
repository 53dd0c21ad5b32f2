/*
 * Captures DeeplinkRouter as TypeReference's argument so superType can return it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import deeplink.DeeplinkRouter
import org.kodein.type.TypeReference

class TypeTokenMeAlias : TypeReference<DeeplinkRouter>()
