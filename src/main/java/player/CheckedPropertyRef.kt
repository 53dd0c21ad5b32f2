package player

import kotlin.jvm.internal.MutablePropertyReference0Impl
import presentation.widget.LinkSliderButtonView

/**
 * A writable reference to checked, bound to one LinkSliderButtonView, whose get and set go
 * straight to the view.
 */
class CheckedPropertyRef(receiver: LinkSliderButtonView) :
    MutablePropertyReference0Impl(
      receiver,
      LinkSliderButtonView::class.java,
      "checked",
      "getChecked()Z",
      0
    ) {
  override fun get(): Any? = (receiver as LinkSliderButtonView).checked

  /**
   * A non-Boolean value throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as LinkSliderButtonView).checked = value as Boolean
  }
}
