/*
 * Forwards each template, including null, to the TemplateProperty's setter.
 */
package app.ui.support

import app.model.PostProcessing

class ValueSetterFunction(private val value: TemplateProperty) : (PostProcessing?) -> Unit
{
    override fun invoke(template: PostProcessing?) = value.set(template)
}
