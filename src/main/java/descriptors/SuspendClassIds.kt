/*
 * Publishes the qualified name kotlin.suspend; @JvmField exposes it to Java as a plain static
 * field.
 */
package descriptors

import builtins.BuiltinNames
import names.ClassName
import names.Name
import names.QualifiedName

object SuspendClassIds {
    @JvmField
    val suspendClassId = QualifiedName("kotlin.suspend")

    init {
        ClassName(BuiltinNames.basePackage, Name.identifier("suspend"))
    }
}
