package app.transition

import app.animation2.FloatProperty
import presentation.widget.transition.TransitionView

class TransitionProgressProperty : FloatProperty<TransitionView>() {
  override fun setValue(view: TransitionView, value: Float) {
    // Writes go through the static applyProgress helper; reads return view.progress directly.
    TransitionView.applyProgress(view, value)
  }

  override fun get(view: TransitionView): Float {
    return view.progress
  }
}
