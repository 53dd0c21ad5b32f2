package presentation.feature.failure

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.content.getSystemService
import presentation.core.fragment.BaseFragment

/**
 * Click listeners merged by kind. Kind 0 is the failure report's copy button: it puts the report
 * text (the holder's text view) on the clipboard.
 */
class CopyClickListener(
    private val kind: Int,
    private val fragment: BaseFragment<*>,
    private val holder: FailureViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // A holder without a text view has nothing to copy.
                val text = holder.textView?.text ?: return
                val manager = fragment.requireContext().getSystemService<ClipboardManager>()
                // Without a clipboard service the click does nothing.
                manager?.setPrimaryClip(ClipData.newPlainText(null, text))
            }
            else -> throw IllegalArgumentException("CopyClickListener kind $kind")
        }
    }
}
