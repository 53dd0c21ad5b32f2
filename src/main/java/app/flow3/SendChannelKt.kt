package app.flow3

import app.util.AppUtils
import channel.SendChannel

/*
 * Functions that stood in SendChannelKt.kt beside safeSend and that nothing calls: moved aside here
 * so safeSend compiles; this file stays out of the build (build/left-out.txt) until what it names exists.
 */

// A member qualifies by its own name and signature, or, for a built-in member, through any member it overrides.
fun isBuiltinSpecialMember(callableMemberDescriptor: Vb.b_2): Boolean {
    // Names outside ec.j.d are rejected before any other check runs.
    if (callableMemberDescriptor.name !in ec.j.d) return false

    if (Bc.c_2.c(callableMemberDescriptor) in ec.j.c && callableMemberDescriptor.f().isEmpty()) return true

    if (!Sb.k_2.z(callableMemberDescriptor)) return false

    // Recursion ends when p() returns no members.
    return callableMemberDescriptor.p().any { isBuiltinSpecialMember(it) }
}

fun <E : Any> SendChannel<E?>.emitValue(value: E?) {
    AppUtils.send(this, value)
}
