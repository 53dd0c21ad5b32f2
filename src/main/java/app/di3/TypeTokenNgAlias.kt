/*
 * Subclassing TypeReference makes RestrictionStore readable through superType at runtime for DI.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import recording.restriction.RestrictionStore

class TypeTokenNgAlias : TypeReference<RestrictionStore>()
