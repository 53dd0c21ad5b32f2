/*
 * Decides whether a Kotlin reflection type's constructor is declared by a type alias or a type
 * parameter, and rejects any other declaration.
 */
package app.nav.predicates

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * Matches a type whose classifier is a type alias or a type parameter.
 */
object TypeMatchPredicate : (UnwrappedType) -> Boolean {
    override fun invoke(p1: UnwrappedType): Boolean {
        val currentEntry = p1.constructor.declarationDescriptor
        // A constructor with no declaration descriptor counts as no match.
        return if (currentEntry == null) {
            false
        } else {
            when (currentEntry) {
                is TypeAliasDescriptor, is TypeParameterDescriptor -> true
                else -> false
            }
        }
    }
}
