/*
 * Binds a nullable SkuSubscription onto a ZeroBinding purchase button. It first sets clickability,
 * visibility, the selected state and the tag that a click handler reads back. It then fills the
 * title and subtitle from templates that SubscriptionButtonBinder keys by skuId. A loading result
 * shows its previous result when it has one. bind casts this to SubscriptionButtonBinder, so only
 * that subtype can reach the template step.
 */
package app.billing.paywall

import android.view.View
import androidx.core.view.isVisible
import app.databinding.ZeroBinding
import app.ext.indicesOf
import app.model.Result
import app.model.Template
import app.model.getOrNull
import app.model.map
import subscription.SkuSubscription

open class ButtonViewBinder : ButtonBinder<ZeroBinding> {

    override fun createBinding(view: View) =
        ZeroBinding.bind(view)

    override fun bind(view: View, tag: String, binding: ZeroBinding, value: SkuSubscription?) {
        // While loading, keep showing the previous result if there is one.
        val sub = (value?.content as? Result.Loading)?.previous ?: value?.content
        // A null value means there is no product, so the button can't be clicked and is hidden.
        val active = value != null
        val rootView = binding.root
        rootView.isClickable = active
        // Failures use INVISIBLE rather than GONE, so the button keeps its layout space.
        val isVisible = active &&
            sub !is Result.Failure
        rootView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        rootView.isSelected = sub?.getOrNull()?.isActive == true

        // The tag carries the SkuDetails to a click listener, and it is null whenever getOrNull
        // yields nothing.
        rootView.tag = sub?.getOrNull()?.skuDetails

        // With no content, the child views keep whatever state they had before.
        if (sub == null) return

        val s = binding.subtitleTextView
        val progressBar = binding.progressBar
        val titleView = binding.titleTextView
        progressBar.isVisible = sub is Result.Loading
        titleView.isVisible = sub is Result.Success
        s.isVisible = sub is Result.Success

        sub.map { content ->
            val skuId = value!!.skuId
            val binder = this as SubscriptionButtonBinder

            // A skuId with no entry in either map leaves that text view's current text in place.
            when (val list = binder.linkMap[skuId]) {
                null -> Unit
                else -> titleView
                    .setTemplate(
                        Template(
                            template = list,
                        ),
                    )
            }

            when (val subtitle = binder.linkLinkMap[skuId]) {
                null -> Unit
                else -> s
                    .setTemplate(
                        Template(
                            template = subtitle,
                            subText = content.price.indicesOf(),
                        ),
                    )
            }
        }
    }
}
