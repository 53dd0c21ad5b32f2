/*
 * Exposes a LinkImageButtonView's button as a bound mutable property reference;
 * MutableValueSetterAdapterCopy wraps it as a setter callback.
 */
package app.wheel

import app.model.Button
import kotlin.jvm.internal.MutablePropertyReference0Impl
import presentation.widget.LinkImageButtonView

class ButtonPropertyRef(view: LinkImageButtonView) : MutablePropertyReference0Impl(
    view, LinkImageButtonView::class.java, "button", "getButton()Ldomain/model/Button;", 0
) {
    override fun get(): Any? = (receiver as LinkImageButtonView).button
    /**
     * A non-null value that isn't a Button fails the cast.
     */
    override fun set(value: Any?) { (receiver as LinkImageButtonView).setButton(value as Button?) }
}
