package app.variable

import arrow.core.Either

/**
 * size must exceed every index that resolveCached is given for these props.
 */
class ResolvedProps<T : VariableHolder<*>>(val scope: T, size: Int) {

    // Lazily filled cache of resolved values, see resolveCached.
    val resolved: Array<Either<Unit, Any?>?> = Array(size) { null }
}
