/*
 * Contract for plugins that choose which templates they accept and process them against a variable
 * scope.
 */
package app.template

import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow

interface TemplatePlugin {
    fun accepts(template: Processable): Boolean
    fun process(template: Processable, scope: VariableScope): Flow<String>

    interface TemplateValuesProvider {
        val values: Map<String, String>
    }
}
