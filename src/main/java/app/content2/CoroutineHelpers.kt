/*
 * Extension helpers that wrap suspend lambdas and continuations. createCoroutine hands off to
 * create when the function is a zb.a_2, and otherwise picks a yb wrapper by whether the
 * completion's context is EmptyCoroutineContext. toSafeContinuation makes the same context check.
 * callSuspending uses it to wrap the completion before invoking the function with the receiver.
 * intercepted falls back to the continuation itself when it is not a zb.c_2 or yields null.
 */
package app.content2

import app.io.DispatchOnContinuation

fun Function2<*, *, *>.createCoroutine(
    receiver: Any?,
    completion: kotlin.coroutines.Continuation<*>
): kotlin.coroutines.Continuation<*> =
    if (this is zb.a_2)
        create(receiver, completion)
    else {
        val context = completion.context
        if (context === kotlin.coroutines.EmptyCoroutineContext)
            yb.c_2(this, receiver, completion)
        else
            yb.d_2(completion, context, this, receiver)
    }

inline fun kotlin.coroutines.Continuation<*>.toSafeContinuation(): zb.a_2 {
    val context = context
    if (context === kotlin.coroutines.EmptyCoroutineContext)
        return yb.e_2(this)
    return yb.f_2(this, context)
}

infix fun Function1<*, *>?.createDispatchedScope(dispatcher: kotlinx.coroutines.CoroutineDispatcher): DispatchOnContinuation =
    DispatchOnContinuation(dispatcher, this, null)

fun kotlin.coroutines.Continuation<Any?>.intercepted(): kotlin.coroutines.Continuation<Any?> =
    (this as? zb.c_2)?.intercepted() ?: this

fun Function2<Any?, Any?, Any?>.callSuspending(
    receiver: Any?,
    completion: kotlin.coroutines.Continuation<*>,
): Any? {
    val continuation = completion.toSafeContinuation()
    return invoke(receiver, continuation)
}
