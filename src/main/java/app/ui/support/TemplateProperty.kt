/*
 * Reads and writes the template of one LinkTextView, accepting null.
 */
package app.ui.support

import app.model.PostProcessing
import presentation.widget.LinkTextView

class TemplateProperty(private val view: LinkTextView)
{
    fun get() = view.template

    fun set(value: PostProcessing?)
    {
        view.template = value
    }
}
