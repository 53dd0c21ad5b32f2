/*
 * Forwards each text, including null, to the LinkTextView's setText.
 */
package app.ui.support

import presentation.widget.LinkTextView

class TextSetterFunction(private val view: LinkTextView) : (CharSequence?) -> Unit
{
    override fun invoke(text: CharSequence?) = view.setText(text)
}
