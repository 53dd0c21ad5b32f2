package billing.preferences

import android.view.View
import app.access.ActiveSubscription
import presentation.core.fragment.BaseFragment

/**
 * The open button of a subscription row: runs the subscription's management action (nothing when
 * it has none).
 */
internal class SubscriptionLinkClickListener(
    private val item: ActiveSubscription,
    private val fragment: BaseFragment<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.manage?.invoke(fragment)
    }
}
