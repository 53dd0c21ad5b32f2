package presentation.widget.link

import kotlin.jvm.internal.FunctionReferenceImpl
import presentation.widget.LinkEditText

// Bound reference to LinkEditText.setHint(CharSequence).
class HintSetterFunction(editText: Any?) : FunctionReferenceImpl(
  1, editText, LinkEditText::class.java, "setHint", "setHint(Ljava/lang/CharSequence;)V", 0
), (CharSequence?) -> Unit {

  /**
   * A null hint is passed through, and a receiver that is not a LinkEditText throws
   * ClassCastException.
   */
  override fun invoke(hint: CharSequence?) {
    (receiver as LinkEditText).setHint(hint)
  }
}
