/*
 * Starts a purchase flow for the SkuDetails held in the clicked view's tag. It passes the link key
 * of the last stored scene, or null when no scene is stored.
 */
package app.billing.paywall

import android.view.View
import app.link.Linkable
import subscription.SkuDetails as SkuProduct
import kotlin.jvm.internal.Ref

class RenameClickListener(
    private val lastScene: Ref.ObjectRef<Linkable?>,
    private val fragment: PaywallFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val content = view.tag as? SkuProduct
        // Views without a SkuDetails tag, such as buttons that haven't loaded, ignore the click.
        val sub = content ?: return
        val link = lastScene.element
        val ui = link?.linkKey()
        fragment.playStoreViewModel.launchPurchaseFlow(
            fragment.requireActivity(),
            sub,
            ui,
        )
    }
}
