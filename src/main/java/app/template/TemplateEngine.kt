/*
 * Contract for rendering, validating and compiling template text. Compilation emits its output as
 * a flow of strings.
 */
package app.template

import app.template2.TemplateLookup
import kotlinx.coroutines.flow.Flow

interface TemplateEngine {
    fun render(template: String, lookup: (String) -> String?): String
    fun isValid(template: String): Boolean
    fun compile(template: String, templateLookup: TemplateLookup): Flow<String>
}
