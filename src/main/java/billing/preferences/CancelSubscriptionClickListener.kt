package billing.preferences

import android.view.View
import app.access.ActiveSubscription
import presentation.core.fragment.BaseFragment

/**
 * The cancel button of a subscription row: runs the subscription's own sign-out action (nothing
 * when it has none).
 */
internal class CancelSubscriptionClickListener(
    private val item: ActiveSubscription,
    private val fragment: BaseFragment<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        item.signOut?.invoke(fragment)
    }
}
