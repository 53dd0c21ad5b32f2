/*
 * Styles one purchase button from a paywall Page. V1 applies the page style to the root and the
 * page text color to the title and subtitle. V2 picks a button model by tag and turns it into a
 * button style. It then replaces that style's outline with one merged from the button and the
 * active product marker, and applies the result to the background and both texts.
 */
package app.billing.paywall

import android.view.View
import app.databinding.ZeroBinding
import app.model.PaywallScene
import app.model.PaywallScene.Page
import app.style.Outline
import app.style.OutlineColors
import app.style.applyBackground
import app.style.applyText
import app.style.toButtonStyle
import app.units.toPixelFloat

class SceneViewBinder : SceneBinder<ZeroBinding> {

    override fun createBinding(view: View) = ZeroBinding.bind(view)

    override fun bind(view: View, tag: String, binding: ZeroBinding, value: Page) {
        when (value) {
            is PaywallScene.NativePageV1 -> {
                val subtextView = binding.subtitleTextView
                val titleView = binding.titleTextView
                val rootView = binding.root
                rootView.applyPageStyle(
                    page = value,
                    windowSettings = value.windowSettings,
                    webLinks = value.links,
                    webStyle = value.style,
                )
                titleView.setTextColor(value.style.argb)
                subtextView.setTextColor(value.style.argb)
            }

            is PaywallScene.NativePageV2 -> {
                val subtextView = binding.subtitleTextView
                val titleView = binding.titleTextView
                val rootView = binding.root
                // Only the tag "12m" uses primaryProductButton, and every other tag, unknown ones
                // included, uses closeButton.
                val btn = when (tag) {
                    "12m" -> value.primaryProductButton
                    else -> value.closeButton
                }

                val style = btn
                    .toButtonStyle(view.context)

                val link = value.activeProductMarker
                // The width comes from the winning outline, but each color is read separately:
                // color only from the button's outline and link only from the marker's, with 0
                // when absent. For example, with no button outline and a marker outline of width
                // 2, width 2 goes through toPixelFloat, color is 0 and link is the marker's color.
                val btnOutline = btn.outline
                // The button's own outline wins; the marker's outline is the fallback.
                val outline = when (val border = btnOutline ?: link.outline) {
                    // With neither outline set, any outline that toButtonStyle produced is
                    // removed.
                    null -> style.copy(outline = null)
                    else -> style.copy(
                        outline = Outline(
                            border.width.toPixelFloat(view.context, 1f),
                            OutlineColors(
                                color = btnOutline?.color?.argb ?: 0,
                                link = link.outline?.color?.argb ?: 0,
                            ),
                        ),
                    )
                }

                // The merged copy is applied, not the original style.
                outline.applyBackground(rootView)
                outline.content.applyText(titleView, true)
                outline.content.applyText(subtextView, true)
                // For the 12m button, the subtitle color from applyText is overridden with
                // secondaryProductButton's color.
                if (tag == "12m") {
                    subtextView.setTextColor(value.secondaryProductButton.argb)
                }
            }
        }
    }
}
