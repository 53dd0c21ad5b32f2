package ui

import analytics.model.AnalyticsData
import app.analytics.AnalyticsDispatchFlow
import app.analytics.SendScreenEventAnalyticsJob
import app.analytics.sendIo

/**
 * The kinds of DispatchFunction that the app builds: 3, AnalyticsDispatchFlow's send (the screen-shown event that
 * SyncStatusEffect dispatches once a screen has loaded). DispatchFunction.kt keeps, listed, the kinds nothing builds
 * and 21/22, whose builders (app/playlistedit's adapter and header binder) are listed.
 */
class DispatchFunction(private val target: Any, private val opcode: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (opcode) {
        3 -> {
            val flow = target as AnalyticsDispatchFlow
            val processedData = arg as AnalyticsData
            flow.analyticsRepositories.sendIo(flow.analyticsOptOutFlowUseCase) { val tracker = this; with(SendScreenEventAnalyticsJob(processedData)) { tracker.invoke() } }
        }
        else -> throw IllegalArgumentException("DispatchFunction kind $opcode")
    }
}
