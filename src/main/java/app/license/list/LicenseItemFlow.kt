/*
 * Turns each binding holder from the shared style flow into a LicenseItem.Style and emits one
 * style per holder. The primary surface is flat: it has no corner radius, no background, and a
 * zero-width outline whose two states both use the page's outline color.
 */
package app.license.list

import androidx.core.graphics.ColorUtils
import app.navigation2.Binding
import app.talmeno.ColorStateListData
import app.talmeno.Outline
import app.talmeno.SurfaceStyle
import app.settings3.LicenseItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LicenseItemFlow(
    private val source: Flow<Binding.Holder>
) : Flow<LicenseItem.Style> {

    override suspend fun collect(collector: FlowCollector<LicenseItem.Style>) {
        return source.collect(LicenseItemFlowCollector(collector))
    }

    private class LicenseItemFlowCollector(
        private val downstream: FlowCollector<LicenseItem.Style>
    ) : FlowCollector<Binding.Holder> {

        override suspend fun emit(value: Binding.Holder) {
            // The surface's two color states are the page's text color and that color with alpha
            // 200; the secondary text takes the page's detail color.
            val rippleColor = value.text.argb
            // Alpha 200 of 255 keeps the RGB channels, so 0xFF112233 becomes 0xC8112233.
            val colorAlpha = ColorUtils.setAlphaComponent(rippleColor, 200)
            // The primary and secondary content both use the holder's font link, so the two text
            // lines share one font.
            val style = LicenseItem.Style(
                primary = SurfaceStyle(
                    content = SurfaceStyle.Content(
                        color = ColorStateListData(rippleColor, colorAlpha),
                        fontLink = value.fontLink
                    ),
                    cornerRadius = 0f,
                    background = null,
                    outline = Outline(0.0f, ColorStateListData(value.style.outline.argb, value.style.outline.argb))
                ),
                secondaryContent = SurfaceStyle.Content(
                    color = ColorStateListData(value.detail.argb),
                    fontLink = value.fontLink
                )
            )
            return downstream.emit(style)
        }
    }
}
