/*
 * Emits every value produced by processing the settings_performance_automatic string, with value
 * as its only positional argument, against the given variable scope. It forwards all emissions
 * until the processed flow completes.
 */
package settings.items

import android.content.Context
import app.model.Template
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<String>.PerformanceFlatMapContinuation(
    value: String,
    context: Context,
    dataSource: TemplatePlugin,
    resources: VariableScope,
) {
    emitAll(
        dataSource
            .process(
                Template(context.getString(R.string.settings_performance_automatic), positionalArguments = listOf(value)),
                resources
            )
    )
}
