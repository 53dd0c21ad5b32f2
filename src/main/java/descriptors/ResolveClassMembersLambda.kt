/*
 * Defers function-descriptor deserialization: invoke returns a lazy value from the module storage,
 * whose computation finds the container class by classKey and deserializes the proto with the
 * member's return type.
 */
package descriptors

import members.MemberDescriptor
import proto.MemberProto

class ResolveClassMembersLambda(
    private val context: ResolverContext,
    private val proto: MemberProto,
    private val method: MemberDescriptor,
) : Function0<Any?> {

    override fun invoke(): Any? {

        return context.components.moduleContext.storage.createLazyValue {
            // The container lookup runs only when the lazy value is first read; if findClass
            // returns null then, !! throws NullPointerException.
            context.components.moduleContext.deserializer.functionDescriptor(
                container = context.findClass(context.components.classKey)!!,
                proto,
                method.returnType
            )
        }
    }
}
