/*
 * Wraps a LinkTextView so its template can be read through get and assigned through set.
 */
package app.talmeno

import app.model.Template as TemplatePure
import presentation.widget.LinkTextView

class LinkTextTemplateProperty(
    private val view: LinkTextView
) {

    fun get(): app.model.PostProcessing? = view.template

    fun set(value: TemplatePure) {
        view.template = value
    }
}
