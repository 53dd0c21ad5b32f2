package app.listeners

import android.view.View
import presentation.core.fragment.BaseFragment
import presentation.feature.failure.FailureViewHolder

/**
 * An action on [fragment]'s views; [kind] selects it. 5: the failure report's feedback button,
 * which shows the report text and its copy button (both start hidden).
 */
class FragmentActionListener(
    private val fragment: BaseFragment<*>,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            5 -> {
                val root = fragment.view ?: return
                val holder = FailureViewHolder(findFailureRoot(view, root) ?: return)
                holder.textView?.visibility = View.VISIBLE
                holder.copyBtn?.visibility = View.VISIBLE
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }

    /** The failure report that holds [view]: its nearest ancestor that holds the report text. */
    private fun findFailureRoot(view: View, top: View): View? =
        generateSequence(view) { if (it === top) null else it.parent as? View }
            .firstOrNull { it.findViewById<View>(presentation.R.id.textView) != null }
}
