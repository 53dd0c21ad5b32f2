/*
 * Merges a scene, both tab styles and the selected tab into one PaywallState. Each tab style that
 * is present but is not the selected tab has its content colors dimmed through capPadding, while
 * the selected tab's style passes through unchanged. The final flag also reads the view model's
 * context to check the device type.
 */
package paywall2

import app.flow3.DeviceClassifier
import app.graphics.withAlpha
import app.model.PaywallScene
import app.talmeno.ColorStateListData
import app.talmeno.SurfaceStyle

class StateCombineFunction(private val viewModel: PaywallViewModelImpl) {
  /**
   * The last flag is true only when the MemberPress tab is selected, the scene has a support link, and
   * the device is not a television.
   */
  suspend operator fun invoke(
    scene: PaywallScene.NativePage,
    playStoreStyle: PaywallState.PaywallTab.PlayStore?,
    memberPressStyle: PaywallState.PaywallTab.MemberPress?,
    selectedTab: PaywallState.PaywallTab?,
  ) =
    PaywallState(
      scene,
      playStoreStyle?.let {
        // This compares exact classes, so with no tab selected, both present styles are dimmed;
        // for example, with MemberPress selected, only the PlayStore style is rebuilt.
        if (PaywallState.PaywallTab.PlayStore::class.java != selectedTab?.javaClass) {
          capPadding(it.surface).let { surface ->
            PaywallState.PaywallTab.PlayStore(surface)
          }
        } else {
          playStoreStyle
        }
      },
      memberPressStyle?.let {
        if (PaywallState.PaywallTab.MemberPress::class.java != selectedTab?.javaClass) {
          capPadding(it.surface).let { surface ->
            PaywallState.PaywallTab.MemberPress(surface)
          }
        } else {
          memberPressStyle
        }
      },
      selectedTab,
      (selectedTab is PaywallState.PaywallTab.MemberPress &&
        scene.links.supportLink != null &&
        !DeviceClassifier.isTelevision(viewModel.context)),
    )

  companion object {
    // Copies the style and replaces only its content: every color state passes through
    // withAlpha(16), and the font link is kept.
    fun capPadding(style: SurfaceStyle): SurfaceStyle =
      style.copy(
        content =
          style.content.let { content ->
            SurfaceStyle.Content(
              content.color.let { colors ->
                ColorStateListData(
                  colors.color.withAlpha(16),
                  colors.colorDisabled.withAlpha(16),
                  colors.colorSelected.withAlpha(16),
                  colors.colorFocused.withAlpha(16)
                )
              },
              content.fontLink
            )
          }
      )
  }
}
