/*
 * Builds a PlayStore tab state from each scene on a StateFlow. Each value is cast to a NativePage
 * and a size is read from its screen metrics. The page version then decides where the color and
 * font link come from: directly on V1, or inside visualModel on V2.
 */
package paywall2

import app.graphics.withAlpha
import app.model.PaywallScene
import app.talmeno.ColorStateListData
import app.talmeno.SurfaceStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class PurchaseSuccessFlow(
  private val upstream: StateFlow<Any?>
) : Flow<PaywallState.PaywallTab.PlayStore> {
  override suspend fun collect(collector: FlowCollector<PaywallState.PaywallTab.PlayStore>) {
    upstream.collect(PurchaseSuccessCollector(collector))
  }

  class PurchaseSuccessCollector<T>(
    private val collector: FlowCollector<PaywallState.PaywallTab.PlayStore>
  ) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      value as PaywallScene.NativePage
      // Despite its name, this holds the size of the screen's text metrics, and it fills both
      // elevation states.
      val textColor = value.screen.textMetrics().size
      val style =
        when (value) {
          is PaywallScene.NativePageV1 -> {
            // The second content color is the first color passed through withAlpha(200).
            SurfaceStyle(
              content =
                SurfaceStyle.Content(
                  ColorStateListData(
                    value.textColor.value,
                    value.textColor.value.withAlpha(200),
                  ),
                  fontLink = value.fontLink,
                ),
              elevation = ColorStateListData(textColor, textColor),
            )
          }

          is PaywallScene.NativePageV2 -> {
            SurfaceStyle(
              content =
                SurfaceStyle.Content(
                  ColorStateListData(
                    value.visualModel.color.value,
                    value.visualModel.color.value.withAlpha(200),
                  ),
                  fontLink = value.visualModel.link,
                ),
              elevation = ColorStateListData(textColor, textColor),
            )
          }

          else -> {
            // A value that is not a NativePage fails the cast above, and any other NativePage
            // subtype throws here; either way nothing is emitted.
            throw NoWhenBranchMatchedException()
          }
        }
      collector.emit(
        PaywallState.PaywallTab.PlayStore(style)
      )
    }
  }
}
