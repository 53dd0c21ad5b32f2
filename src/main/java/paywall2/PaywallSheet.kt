package paywall2

import analytics.model.AnalyticsData
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model.LinkHolder
import app.model.PlaylistId
import presentation.proxy.ProxyFragment
import screenstate.ScreenInfo

/**
 * Full-screen host for native pages; shows PaywallFragment, and every ScreenInfo value comes from
 * PaywallScreenInfo built on this instance.
 */
class PaywallSheet : ProxyFragment(), ScreenInfo {
    val screenInfo = PaywallScreenInfo(this)

    override val linkHolder: LinkHolder?
        get() = screenInfo.linkHolder

    override val analyticsParams: Map<String, Any>
        get() = screenInfo.analyticsParams

    override val playlistId: PlaylistId?
        get() = screenInfo.playlistId

    override val tags: Set<AnalyticsData.Tag>
        get() = screenInfo.tags

    override val fragmentClass: Class<out Fragment>
        get() = PaywallFragment::class.java

    override val savedArgument: Parcelable?
        get() = screenInfo.savedArgument
}
