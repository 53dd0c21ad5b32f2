/*
 * Holds what the paywall page renders: the native scene, the optional store tabs, the selected tab
 * and whether the help link shows.
 */
package paywall2

import app.model.PaywallScene
import app.talmeno.SurfaceStyle

data class PaywallState(
    val scene: PaywallScene.NativePage,
    val tabPlayStore: PaywallTab.PlayStore?,
    val tabMemberPress: PaywallTab.MemberPress?,
    val tab: PaywallTab?,
    val isHelpLinkVisible: Boolean
) {
    /** The colour the page's cards take: the page window's background colour. */
    val accentColor: Int get() = scene.windowSettings.backgroundColor.argb

    /**
     * Each tab kind carries only the surface style it is drawn with, so PlayStore and MemberPress
     * differ by type alone.
     */
    sealed class PaywallTab {
        abstract val surface: SurfaceStyle

        data class PlayStore(
            override val surface: SurfaceStyle,
        ) : PaywallTab()

        data class MemberPress(
            override val surface: SurfaceStyle,
        ) : PaywallTab()
    }

}
