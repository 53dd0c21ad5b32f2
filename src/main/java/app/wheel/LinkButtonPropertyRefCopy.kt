/*
 * A mutable property reference over a LinkImageButtonView's button, reading and writing the bound
 * view; SetterAdapterForLinkButton uses its setter.
 */
package app.wheel

import app.model.Button
import kotlin.jvm.internal.MutablePropertyReference0Impl
import presentation.widget.LinkImageButtonView

class LinkButtonPropertyRefCopy(view: LinkImageButtonView) : MutablePropertyReference0Impl(
    view, LinkImageButtonView::class.java, "button", "getButton()Ldomain/model/Button;", 0
) {
    override fun get(): Any? = (receiver as LinkImageButtonView).button
    /**
     * Casts both the receiver and the value. A value that is not a Button throws
     * ClassCastException.
     */
    override fun set(value: Any?) { (receiver as LinkImageButtonView).setButton(value as Button?) }
}
