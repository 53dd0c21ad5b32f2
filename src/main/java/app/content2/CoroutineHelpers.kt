package app.content2

import app.io.DispatchOnContinuation

fun Gb.p_2<*, *, *>.createCoroutine(
    receiver: Any?,
    completion: xb.d_2<*>
): xb.d_2<*> =
    if (this is zb.a_2)
        create(receiver, completion)
    else {
        val context = completion.context
        // Compared by identity; the other branch also hands the context to yb.d_2.
        if (context === xb.h_2.a)
            yb.c_2(this, receiver, completion)
        else
            yb.d_2(completion, context, this, receiver)
    }

inline fun xb.d_2<*>.toSafeContinuation(): zb.a_2 {
    val context = context
    if (context === xb.h_2.a)
        return yb.e_2(this)
    return yb.f_2(this, context)
}

infix fun Gb.l_2<*, *>?.createDispatchedScope(dispatcher: fd.z_2): DispatchOnContinuation =
    DispatchOnContinuation(dispatcher, this, null)

/**
 * Anything not a zb.c_2 is returned unchanged.
 */
fun xb.d_2<Any?>.intercepted(): xb.d_2<Any?> =
    (this as? zb.c_2)?.intercepted() ?: this

fun Gb.p_2<Any?, Any?, Any?>.callSuspending(
    receiver: Any?,
    completion: xb.d_2<*>,
): Any? {
    // The block runs against the wrapped completion, never the raw one.
    val continuation = completion.toSafeContinuation()
    return invoke(receiver, continuation)
}
