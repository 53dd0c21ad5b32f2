/*
 * Renders the app performance settings title as a flow, using the template plugin and variable
 * scope supplied at construction.
 */
package settings.items

import android.content.Context
import app.model.Template
import app.template.TemplatePlugin
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow

/** Turns the automatic mode label into the rendered performance title. */
class AppPerformanceTitleFlatMap(
    private val context: Context,

    private val templatePlugin: TemplatePlugin,
    private val variableScope: VariableScope,
) : Function1<String, Flow<String>> {

    override fun invoke(autoModeLabel: String): Flow<String> {
        // The automatic mode label is the title template's only positional argument, filled into
        // the string resource text.
        val titleTemplate = Template(
            text = context.getString(R.string.settings_app_performance_title),
            positionalArguments = listOf(autoModeLabel)
        )
        return templatePlugin.process(template = titleTemplate, scope = variableScope)
    }
}
