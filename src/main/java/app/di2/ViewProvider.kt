/*
 * Function object: kind 0 gives the view's context, and any other kind gives a new AnimationState
 * for the view.
 */
package app.di2

import android.view.View
import app.animation2.AnimationState

class ViewProvider(
    private val view: View,
    private val kind: Int,
  ) : () -> Any {
    override fun invoke(): Any {
      return when (kind) {
        0 -> view.context
        else -> AnimationState(view)
      }
    }
  }
