package presentation.feature.failure

import android.view.View
import androidx.core.view.ViewCompat
import presentation.R
import presentation.widget.LinkTextView

/**
 * All views are looked up once here; each must stand in root (FailureHelper and ContentFlowMapper
 * use them as non-null).
 */
class FailureViewHolder(root: View) {

    /**
     * Kept so applyStyle can colour the whole background.
     */
    val root = root

    init {
        // looked up, but the result is not kept
        root.findViewById<View>(2131427599)
    }

    val header = ViewCompat.requireViewById<View>(root, R.id.headerLayout)
    val footer = ViewCompat.requireViewById<View>(root, R.id.footerLayout)
    val copyBtn = ViewCompat.requireViewById<LinkTextView>(root, R.id.copyBtn)
    val closeBtn = ViewCompat.requireViewById<LinkTextView>(root, R.id.closeBtn)
    val feedbackBtn = ViewCompat.requireViewById<LinkTextView>(root, R.id.feedbackBtn)
    val titleView = ViewCompat.requireViewById<LinkTextView>(root, R.id.titleView)
    val sectionView = ViewCompat.requireViewById<LinkTextView>(root, R.id.sectionView)
    val textView = ViewCompat.requireViewById<LinkTextView>(root, R.id.textView)

}
