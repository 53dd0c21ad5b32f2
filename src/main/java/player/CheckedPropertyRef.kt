package player

import kotlin.jvm.internal.MutablePropertyReference0Impl
import presentation.widget.LinkSliderButtonView

/**
 * A writable reference to isChecked, bound to one LinkSliderButtonView, whose get and set go
 * straight to the view.
 */
class CheckedPropertyRef(receiver: LinkSliderButtonView) :
    MutablePropertyReference0Impl(
      receiver,
      LinkSliderButtonView::class.java,
      "isChecked",
      "isChecked()Z",
      0
    ) {
  override fun get(): Any? = (receiver as LinkSliderButtonView).isChecked

  /**
   * A non-Boolean value throws ClassCastException.
   */
  override fun set(value: Any?) {
    (receiver as LinkSliderButtonView).isChecked = value as Boolean
  }
}
