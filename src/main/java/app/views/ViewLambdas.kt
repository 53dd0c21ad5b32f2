package app.views

import android.view.View

/**
 * View lambdas merged by kind. Kind 0 steps from a view to its parent view (null at the top of
 * the tree), the step of the walk up from an inflated view (app.content.ContentFlowMapper).
 */
class ViewLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as View).parent as? View
        else -> throw IllegalArgumentException("ViewLambdas kind $kind")
    }
}
