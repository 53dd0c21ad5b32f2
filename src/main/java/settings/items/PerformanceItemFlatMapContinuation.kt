/*
 * Chooses what the collector receives for a device-class option. An automatic option gets every
 * value of the given flow. Any other option gets the processed fixed label for its DeviceClass
 * from PerformanceLabels. emitAll forwards the chosen flow until it ends.
 */
package settings.items

import android.content.Context
import app.flow3.DeviceClassOption
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any>.PerformanceItemFlatMapContinuation(
    performanceState: DeviceClassOption,
    flow: Flow<Any>,
    context: Context,
    dataSource: TemplatePlugin,
    resources: VariableScope
) {
    emitAll(
        performanceState
            .takeIf(DeviceClassOption::isAutomatic)
            ?.let {
                flow
            } ?: dataSource
            .process(PerformanceLabels.performanceLabel(performanceState.value, context), resources)
    )
}
