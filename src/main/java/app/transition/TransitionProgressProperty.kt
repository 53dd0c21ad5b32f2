/*
 * Float property named progress for animators: writes go through TransitionView.applyProgress, and
 * reads return the view's progress.
 */
package app.transition

import android.util.FloatProperty
import presentation.widget.transition.TransitionView

class TransitionProgressProperty : FloatProperty<TransitionView>("progress") {
  override fun setValue(view: TransitionView, value: Float) {
    TransitionView.applyProgress(view, value)
  }

  override fun get(view: TransitionView): Float {
    return view.progress
  }
}
