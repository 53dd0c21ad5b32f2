/*
 * Holds the state of a suspended SingularAnalyticsRepository.sendSingularEvent call; on resume,
 * invokeSuspend saves the result and re-enters that method with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package analytics

import analytics.model.AnalyticsData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PerformSendSingularEventContinuation(val `this$0`: SingularAnalyticsRepository, `$completion`: Continuation<Any?>?) :
    ContinuationImpl(`$completion`) {
    var `L$0`: SingularAnalyticsRepository? = null

    var `L$1`: AnalyticsData? = null

    var `L$2`: String? = null

    var `L$3`: Map<*, *>? = null

    var label: Int = 0

    var result: Any? = null

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        // Sets the sign bit and keeps the low bits, so label 1 becomes -2147483647.
        this.label = this.label or Int.MIN_VALUE
        return this.`this$0`.sendSingularEvent(null, null, null, this)
    }
}
