/*
 * Wraps a DebugOutlineView as a no-argument callback that calls its onInit.
 */
package presentation.widget.link

import kotlin.jvm.internal.FunctionReferenceImpl
import presentation.widget.DebugOutlineView

// Bound reference to DebugOutlineView.onInit.
class DebugOutlineInitFunction(view: Any?) : FunctionReferenceImpl(
  0, view, DebugOutlineView::class.java, "onInit", "onInit()V", 0
), () -> Unit {

  /**
   * Any receiver other than a DebugOutlineView throws ClassCastException here.
   */
  override fun invoke() {
    (receiver as DebugOutlineView).onInit()
  }
}
