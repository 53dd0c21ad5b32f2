/*
 * Caches a failure screen's views from an inflated root; every lookup runs once at construction,
 * and any id missing from the layout leaves its property null, which applyStyle checks before use.
 */
package presentation.feature.failure

import android.view.View
import presentation.R
import presentation.widget.LinkTextView

class FailureViewHolder(root: View) {

    val root = root

    init {
        // looked up, but the result is not kept
        root.findViewById<View>(2131427599)
    }

    val header = root.findViewById<View>(R.id.headerLayout)
    val footer = root.findViewById<View>(R.id.footerLayout)
    val copyBtn = root.findViewById<LinkTextView>(R.id.copyBtn)
    val closeBtn = root.findViewById<LinkTextView>(R.id.closeBtn)
    val feedbackBtn = root.findViewById<LinkTextView>(R.id.feedbackBtn)
    val titleView = root.findViewById<LinkTextView>(R.id.titleView)
    val sectionView = root.findViewById<LinkTextView>(R.id.sectionView)
    val textView = root.findViewById<LinkTextView>(R.id.textView)

}
