/*
 * Adapts LinkEditText.setHint to a nullable CharSequence callback.
 */
package presentation.widget.link

import presentation.widget.LinkEditText

// Bound reference to LinkEditText.setHint(CharSequence).
class HintSetterFunction(private val receiver: Any?) : (CharSequence?) -> Unit {

  /**
   * A receiver that is not a LinkEditText throws ClassCastException on call.
   */
  override fun invoke(hint: CharSequence?) {
    (receiver as LinkEditText).setHint(hint)
  }
}
