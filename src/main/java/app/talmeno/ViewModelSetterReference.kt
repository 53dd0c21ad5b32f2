/*
 * A function object that assigns each template it receives through the wrapped
 * LinkTextTemplateProperty.
 */
package app.talmeno

import app.model.Template as TemplatePure

class ViewModelSetterReference(
    private val receiver: LinkTextTemplateProperty
) : (TemplatePure) -> Unit {

    override fun invoke(template: TemplatePure) {
        receiver.set(template)
    }
}
