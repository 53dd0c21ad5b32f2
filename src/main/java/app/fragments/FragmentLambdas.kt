package app.fragments

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Fragment functions of a view; [kind] selects which one runs. 11: the fragment whose root view
 * this is (the tag the fragment manager sets on a fragment's view), null for any other view.
 */
class FragmentLambdas(private val kind: Int) : (View) -> Fragment? {

    override fun invoke(view: View): Fragment? = when (kind) {
        11 -> view.getTag(androidx.fragment.R.id.fragment_container_view_tag) as? Fragment
        else -> throw IllegalArgumentException("kind $kind")
    }
}
