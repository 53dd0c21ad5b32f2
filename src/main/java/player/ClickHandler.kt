/*
 * A function object that picks its behaviour from kind: kind 0 applies a title banner to the
 * episode metadata view and sets its visibility, while any other kind answers a paywall
 * confirmation action. The four constructor slots are cast to different types in each branch, so a
 * caller must fill them to match the kind it passes.
 */
package player

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation2.ViewAnimation
import app.billing.paywall.PurchaseViewModel
import app.databinding.PlayerBinding
import billing.confirm.ConfirmationAction
import kotlin.jvm.internal.Ref
import paywall2.PaywallEffect
import subscription.SkuDetails

// kind 0 updates the episode metadata view from a title banner;
// any other kind handles a confirmation action on the paywall.
class ClickHandler(
    private val target: Any?,
    private val host: Any?,
    private val owner: Any?,
    private val extra: Any?,
    private val kind: Int
) : (Any?) -> Any {

    /**
     * Returns Unit for kind 0 and true for every other kind.
     */
    override fun invoke(o: Any?): Any {
        return when (this.kind) {
            0 -> {
                val lastBanner = this.target as Ref.ObjectRef<PlayerTitleBanner?>
                val binding = this.host as PlayerBinding
                val fragment = this.owner as PlayerFragment
                val animation = this.extra as ViewAnimation
                val payload = o as PlayerTitleBanner?
                if (payload != null && payload != lastBanner.element) {
                    // An aspect ratio of 1.5 gives the ratio string "1.5:1", so the view's height
                    // follows its width.
                    with((binding.episodeMetadataView.layoutParams) as ConstraintLayout.LayoutParams) {
                        dimensionRatio = "${payload.layerGroupUiModel.aspectRatio}:1"
                    }
                    // A new layout pass is needed for the changed dimension ratio to take effect
                    // before the new layers are drawn.
                    binding.episodeMetadataView.requestLayout()
                    binding.episodeMetadataView.setLayers(payload.layerGroupUiModel.layers)
                    // Keeping the last applied banner means an equal banner arriving again skips
                    // the re-layout and the layer reset.
                    lastBanner.element = payload
                }
                // Visibility is updated on every call, even for a repeated banner, and the loaded
                // state may be null.
                animation.setVisible(
                    payload != null,
                    fragment.isLoadedSink().value as Boolean?
                )
                Unit
            }
            else -> {
                val viewModel = this.target as PurchaseViewModel
                val activity = this.host as Activity
                val skuDetails = this.owner as SkuDetails
                val message = this.extra as String?
                when (o) {
                    is ConfirmationAction.BackAction -> {
                        viewModel.purchaseWithBilling(activity, skuDetails)
                    }
                    is ConfirmationAction.SubscribeAction -> {
                        // A subscribe action with no message does nothing.
                        if (message != null) {
                            viewModel.effects.send(PaywallEffect.ShowMessage(message))
                        }
                    }
                    else -> Unit
                }
                // True is returned for any action, including ones that match no branch.
                true
            }
        }
    }
}
