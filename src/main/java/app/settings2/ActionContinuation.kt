/*
 * Resumes a suspended SettingsEntryFactory call: on resumption it saves the result, flags the
 * label and re-invokes owner with itself.
 */
package app.settings2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ActionContinuation<Value>(
    val owner: SettingsEntryFactory,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var arg: Any? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the other label bits unchanged.
        label = label or Integer.MIN_VALUE
        return owner.invoke(
            null,
            null,
            this
        )
    }
}
