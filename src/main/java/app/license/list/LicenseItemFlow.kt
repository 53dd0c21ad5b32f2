package app.license.list

import app.graphics.Geometry
import app.navigation2.Binding
import app.talmeno.ColorStateListData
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
            // The surface's two color states are the primary color and Geometry.limit of it with
            // 200.
            val rippleColor = value.primaryColor.value
            val colorAlpha = Geometry.limit(rippleColor, 200)

            // A new style is built for every holder emitted, even when its colors are unchanged.
            val style = LicenseItem.Style(
                surface = SurfaceStyle(
                    content = SurfaceStyle.Content(
                        color = ColorStateListData(rippleColor, colorAlpha),
                        link = value.link
                    ),
                    strokeColor = ColorStateListData(value.outlineColor.value, value.outlineColor.value),
                    strokeWidth = 0.0f
                ),
                content = SurfaceStyle.Content(
                    color = ColorStateListData(value.contentColor.value),
                    link = value.link
                )
            )
            return downstream.emit(style)
        }
    }
}
