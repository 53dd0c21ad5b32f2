/*
 * Maps a selected performance option to its label flow, reusing the supplied automatic-label flow
 * for automatic options.
 */
package settings.items

import android.content.Context
import app.flow3.ResourcesClassOption
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow

/** Picks the automatic label flow or renders the label of the chosen option. */
class AppPerformanceSettingsFlatMap(
    private val autoPerformanceLevelLabel: Flow<String>,

    private val context: Context,

    private val templatePlugin: TemplatePlugin,
    private val variableScope: VariableScope,
) : Function1<ResourcesClassOption, Flow<String>> {

    override fun invoke(selected: ResourcesClassOption): Flow<String> = if (selected.isAutomatic) {
        autoPerformanceLevelLabel
    } else {
        // Other options look up a label template from their value and render it through the
        // template plugin in the shared variable scope.
        performanceLevelLabel(selected.value, context).let { optionLabelTemplate ->
            templatePlugin.process(template = optionLabelTemplate, scope = variableScope)
        }
    }
}
