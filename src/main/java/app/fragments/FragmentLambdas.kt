package app.fragments

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment lambdas merged by kind. Kind 11 gives the fragment whose view a view is (the tag the
 * fragment manager sets on a fragment's root view), or null (app.content.ContentFlowMapper looks
 * for the first one up from an inflated view).
 */
class FragmentLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        11 -> (p1 as View).getTag(androidx.fragment.R.id.fragment_container_view_tag) as? Fragment
        else -> throw IllegalArgumentException("FragmentLambdas kind $kind")
    }
}
