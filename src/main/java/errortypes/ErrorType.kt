/*
 * Builds a type constructor for a type that could not be resolved. It has no supertypes and no
 * parameters, and it cannot be written in source. Its declaration is the shared unknown error
 * class, and it prints as a bracketed message built from its kind's format and the given
 * parameters.
 */
package errortypes

import types.KotlinType
import types.TypeConstructor
import scopes.LazyErrorScope
import scopes.MemberScope
import descriptors.ClassDescriptor
import descriptors.TypeParameter

class ErrorType(val kind: ContentConfigUseCase, vararg val formatParams: String) : TypeConstructor {
    val message: String

    init {
        // The kind's format is filled with formatParams first, and the result is then wrapped in
        // brackets. A format that needs more arguments than were given throws here, while the
        // object is being built.
        this.message = String.format("[Error type: %s]", String.format(kind.messageFormat, *formatParams))
    }

    override val supertypes: Collection<KotlinType>
        get() = emptyList<KotlinType>()

    override fun getParameters(): List<TypeParameter> {
        return emptyList<TypeParameter>()
    }

    override fun getMemberScope(): MemberScope {
        return LazyErrorScope.lazyInstance.value as LazyErrorScope
    }

    override fun getDeclarationDescriptor(): ClassDescriptor? {
        return ErrorUtils.unknownClass
    }

    override fun isDenotable(): Boolean {
        return false
    }

    override fun toString(): String {
        return message
    }
}
