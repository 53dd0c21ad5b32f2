/*
 * Subclassing TypeReference makes ResourceClassSetter readable through superType at runtime for
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.ResourceClassSetter
import org.kodein.type.TypeReference

class TypeTokenWpAlias : TypeReference<ResourceClassSetter>()
