/*
 * Creates error types and error scopes, and checks whether a descriptor is an error. An error type
 * is built in layers: createErrorTypeWithScope makes an ErrorType constructor, and
 * createErrorTypeWithDescriptor wraps it in a DeeplinkRoute along with an error scope named after
 * the constructor's text. The object's init builds two shared error types eagerly, so they already
 * exist the first time ErrorUtils is touched.
 */
package errortypes

import descriptors.DeclarationDescriptor
import descriptors.ErrorTypeKindMarker
import descriptors.TypeParameter
import types.TypeConstructor
import v4.SetFactory

object ErrorUtils {
    val unknownKind: GridFragment
    val unknownClass: ErrorClassDescriptor
    val cyclicSupertypesType: DeeplinkRoute
    val errorPropertyType: DeeplinkRoute

    val errorTypeKinds: Set<ErrorTypeKindMarker>

    init {
        this.unknownKind = GridFragment.instance
        this.unknownClass = ErrorClassDescriptor(naming.Name.special(String.format("<Error class: %s>", "unknown class")))
        this.cyclicSupertypesType = createErrorTypeWithScope(ContentConfigUseCase.CYCLIC_SUPERTYPES)
        this.errorPropertyType = createErrorTypeWithScope(ContentConfigUseCase.ERROR_PROPERTY_TYPE)
        this.errorTypeKinds = SetFactory.of(TelleZoUseCase())
    }

    fun createScope(scopeKind: RateLimit, formatted: Boolean, vararg formatParams: String): ErrorScope {
        // Both branches get a copy of the params array, so if the caller changes its array later,
        // the scope is not affected.
        return if (formatted) ErrorScopeFormatted(scopeKind, *formatParams.copyOf()) else ErrorScope(scopeKind, *formatParams.copyOf())
    }

    fun createErrorScope(scopeKind: RateLimit, vararg formatParams: String): ErrorScope {
        return createScope(scopeKind, false, *formatParams)
    }

    fun createErrorTypeWithScope(kind: ContentConfigUseCase, vararg formatParams: String): DeeplinkRoute {
        val params = formatParams.copyOf()
        // The same copied params feed both the constructor's message and the DeeplinkRoute that
        // wraps it.
        return createErrorTypeWithDescriptor(kind, emptyList(), createErrorTypeConstructor(kind, *params), *params)
    }

    fun createErrorTypeConstructor(kind: ContentConfigUseCase, vararg formatParams: String): ErrorType {
        return ErrorType(kind, *formatParams.copyOf())
    }

    fun createErrorTypeWithDescriptor(
        kind: ContentConfigUseCase,
        list: List<TypeParameter>,
        typeConstructor: TypeConstructor,
        vararg formatParams: String
    ): DeeplinkRoute {
        // The scope takes typeConstructor.toString() as its parameter. For an ErrorType, that
        // string is its "[Error type: ...]" message.
        return DeeplinkRoute(typeConstructor, createErrorScope(RateLimit.ERROR_TYPE_SCOPE, typeConstructor.toString()), kind, list, false, *formatParams.copyOf())
    }

    fun isError(descriptor: DeclarationDescriptor?): Boolean {
        // This returns true for an error class, for anything whose immediate container is an error
        // class, or for the exact unknownKind instance, and false for null. Only one level of
        // containment is checked, so a member nested two levels inside an error class does not
        // match.
        return descriptor != null && (descriptor is ErrorClassDescriptor || descriptor.containingDeclaration is ErrorClassDescriptor || unknownKind === descriptor)
    }
}
