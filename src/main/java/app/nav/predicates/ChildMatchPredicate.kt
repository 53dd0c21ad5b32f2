/*
 * Decides whether a Kotlin reflection type refers to a type parameter of a type alias, by checking
 * the declaration behind its type constructor.
 */
package app.nav.predicates

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * Matches a type whose classifier is a type parameter declared by a type alias.
 */
object ChildMatchPredicate : (UnwrappedType) -> Boolean {
    override fun invoke(p1: UnwrappedType): Boolean {
        val currentEntry = p1.constructor.declarationDescriptor
        // A type with no declaration descriptor never matches.
        return if (currentEntry == null) {
            false
        } else {
            when (currentEntry) {
                is TypeParameterDescriptor -> {
                    // A type parameter of a class or function is rejected. Only one declared by a
                    // type alias passes.
                    currentEntry.containingDeclaration is TypeAliasDescriptor
                }
                else -> false
            }
        }
    }
}
