package subscription

import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.billing.paywall.SceneBinder
import app.databinding.ZeroBinding
import app.di2.toPixelFloat
import app.io.dpToPx
import app.model.PaywallScene
import app.model.PaywallScene.Page

/**
 * Styles one subscription button (its root, title and subtitle) for the paywall page shown; the tag is the
 * button's product id. Density points and outline widths turn into pixels on the application's display.
 */
class SubscriptionBinder(
    private val application: Application,
) : SceneBinder<Any> {

    override fun createBinding(view: View): Any = ZeroBinding.bind(view)

    override fun bind(view: View, tag: String, binding: Any, value: Page) {
        binding as ZeroBinding
        when (value) {
            is PaywallScene.NativePageV1 -> {
                binding.root.background = GradientDrawable().apply {
                    setColor(value.buttonColor.argb)
                    cornerRadius = value.buttonCornerRadius.dpToPx(application)
                    setStroke(value.buttonBorderWidth.dpToPx(application).toInt(), value.buttonBorderColor.argb)
                }
                listOf(binding.titleTextView, binding.subtitleTextView).forEach {
                    it.setTextColor(value.buttonTitleColor.argb)
                    it.setFontLink(value.fontLink)
                }
            }

            is PaywallScene.NativePageV2 -> {
                // The 12-month product takes the primary product button; the others the secondary one.
                val button = if (tag == "12m") value.primaryProductButton else value.secondaryProductButton
                // The button's own outline wins; the active product marker's is the fallback.
                val outline = button.outline ?: value.activeProductMarker.outline
                binding.root.background = GradientDrawable().apply {
                    setColor(button.backgroundColor.argb)
                    cornerRadius = button.cornerRadius.dpToPx(application)
                    if (outline != null) {
                        setStroke(outline.width.toPixelFloat(application, 1f).toInt(), outline.color.argb)
                    }
                }
                listOf(binding.titleTextView, binding.subtitleTextView).forEach {
                    it.setTextColor(button.contentColor.argb)
                    it.setFontLink(button.fontLink)
                }
                if (tag == "12m") {
                    binding.subtitleTextView.setTextColor(value.primaryProductButtonPriceLabelColor.argb)
                }
            }

            // A web page draws its own buttons.
            else -> Unit
        }
    }
}
