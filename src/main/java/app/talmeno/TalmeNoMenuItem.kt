/*
 * Describes one menu row. Its id is its page's id, so changes to selection or style keep the same
 * id.
 */
package app.talmeno

import app.navigation2.Binding
import app.core.value.Identifiable
import app.model.Template as TemplatePure

data class TalmeNoMenuItem(
    val page: Binding.Page,
    val style: Binding.Style,
    val isSelected: Boolean,
    val title: TemplatePure
) : Identifiable<Any> {
    override val id: Any
        get() = page.id
}
