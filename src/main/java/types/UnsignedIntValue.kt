/*
 * Constant value that holds an unsigned integer in an Int. Its type is the UInt class found across
 * the module's dependencies, or an unsigned-type-not-found error type when that class is absent.
 * It prints as the value followed by .toUInt(), so 5 prints as 5.toUInt().
 */
package types

import builtins.StandardNames
import descriptors.ModuleDescriptor
import descriptors.findClassAcrossModuleDependencies
import errors.ErrorTypeKind
import errortypes.ErrorUtils
import typesystem.KotlinType

class UnsignedIntValue(value: Int) : ConstantValue<Int>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        val descriptor = module.findClassAcrossModuleDependencies(StandardNames.FqNames.uInt)
        return descriptor?.defaultType ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UInt")
    }

    override fun toString(): String {
        return "${value}.toUInt()"
    }
}
