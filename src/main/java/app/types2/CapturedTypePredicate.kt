/*
 * Tests whether a simple type, once unwrapped, is a captured type.
 */
package app.types2

import captured.CapturedType
import types.SimpleType

internal object CapturedTypePredicate : (SimpleType) -> Boolean {
    override fun invoke(type: SimpleType): Boolean = type.unwrap() is CapturedType
}
