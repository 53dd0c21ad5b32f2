/*
 * Holds the locals and resume state of IapAutoTrackerUseCase.modifySubsAndReportAnalytics between
 * suspensions. Each resumption re-enters that method with this object.
 */
package domain.usecase

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import sync.LockHolder

class ModifySubsAndReportAnalyticsContinuation(
    val useCase: IapAutoTrackerUseCase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var input: Any? = null
    var transform: Function1<Any?, Any?>? = null
    var analytics: LockHolder? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of label while keeping its lower bits.
        this.label = label or Integer.MIN_VALUE
        return useCase.modifySubsAndReportAnalytics(null, this)
    }
}
