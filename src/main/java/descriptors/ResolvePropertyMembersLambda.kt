/*
 * Defers property-descriptor deserialization: invoke builds nothing itself but returns a lazy
 * value from the module storage that, when read, finds the container class by classKey and
 * deserializes the proto with the member's return type.
 */
package descriptors

import members.MemberDescriptor
import proto.MemberProto

class ResolvePropertyMembersLambda(
        private val context: ResolverContext,
        private val proto: MemberProto,
        private val method: MemberDescriptor,
    ) : Function0<Any?> {

        override fun invoke(): Any? {

            return context.components.moduleContext.storage.createLazyValue {
                // findClass runs at evaluation time, not at invoke; a null container makes !!
                // throw NullPointerException.
                context.components.moduleContext.deserializer.propertyDescriptor(
                    container = context.findClass(context.components.classKey)!!,
                    proto,
                    method.returnType,
                )
            }
        }
    }
