package app.views

import android.view.View

/**
 * View functions; [kind] selects which one runs. 0: the view's parent view (null at the top of the
 * hierarchy), the step of a walk up from a view.
 */
class ViewLambdas(private val kind: Int) : (View) -> View? {

    override fun invoke(view: View): View? = when (kind) {
        0 -> view.parent as? View
        else -> throw IllegalArgumentException("kind $kind")
    }
}
