/*
 * When the view is clicked, this copies the subscription's receipt data id to the clipboard as
 * plain text with no label. It does nothing if the receipt, its data id or the clipboard service
 * is null.
 */
package billing.preferences

import app.access.ActiveSubscription
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.content.getSystemService
import presentation.core.fragment.BaseFragment

internal class CopyTokenClickListener(
    private val item: ActiveSubscription,
    private val fragment: BaseFragment<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val receipt = item.receipt
        val data = receipt?.dataId
        if (data != null) {
            val context = fragment.requireContext()
            val manager = context.getSystemService<ClipboardManager>()
            manager?.setPrimaryClip(ClipData.newPlainText(null, data))
        }
    }
}
