/*
 * Subclassing TypeReference keeps kotlin String as a generic argument, readable at runtime through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import org.kodein.type.TypeReference

class StringTypeToken : TypeReference<String>()
