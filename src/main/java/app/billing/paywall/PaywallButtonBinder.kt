package app.billing.paywall

import android.view.View
import androidx.core.view.isVisible
import app.databinding.ZeroBinding
import app.model.Result
import app.model.Template
import subscription.SkuSubscription

/**
 * The paywall's product buttons (the SubscriptionButtonBinder that ButtonViewBinder reads): per product id ("1m", "6m",
 * "12m") the title template and the subtitle template that takes the price.
 */
class PaywallButtonBinder(
    monthlyButtonBinders: Map<String, String>,
    oneOffButtonBinders: Map<String, String>,
) : ButtonBinder<Any> {
    val linkMap: Map<String, String> = monthlyButtonBinders
    val linkLinkMap: Map<String, String> = oneOffButtonBinders

    override fun createBinding(view: View): Any = ZeroBinding.bind(view)

    override fun bind(view: View, tag: String, binding: Any, value: SkuSubscription?) {
        binding as ZeroBinding
        // While loading, the previous result stays shown if there is one.
        val sub = (value?.content as? Result.Loading)?.lastTerminalState ?: value?.content
        val content = (sub as? Result.Success)?.data
        val root = binding.root
        root.isClickable = value != null
        root.visibility = if (value != null && sub !is Result.Failure) View.VISIBLE else View.INVISIBLE
        root.isSelected = content?.isActive == true
        root.tag = content?.skuDetails
        if (sub == null) return

        binding.progressBar.isVisible = sub is Result.Loading
        binding.titleTextView.isVisible = content != null
        binding.subtitleTextView.isVisible = content != null
        if (content == null) return
        linkMap[value!!.id]?.let { binding.titleTextView.template = Template(it) }
        linkLinkMap[value.id]?.let { binding.subtitleTextView.template = Template(it, positionalArguments = listOf(content.price)) }
    }
}
