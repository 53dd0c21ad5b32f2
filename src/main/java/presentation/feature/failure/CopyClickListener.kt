package presentation.feature.failure

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.content.getSystemService
import presentation.core.fragment.BaseFragment

/**
 * A copy button's click; [kind] selects what is copied. 0: the failure report's text of [holder],
 * put on the clipboard.
 */
class CopyClickListener(
    private val kind: Int,
    private val fragment: BaseFragment<*>,
    private val holder: FailureViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val text = holder.textView?.text ?: return
                // Without a clipboard service the click does nothing.
                fragment.requireContext().getSystemService<ClipboardManager>()
                    ?.setPrimaryClip(ClipData.newPlainText(null, text))
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
