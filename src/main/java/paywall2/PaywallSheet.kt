/*
 * Implements ScreenInfo by forwarding each property to a PaywallScreenInfoProvider that receives
 * this host, and returns PaywallFragment as the fragment class for the ProxyFragment base to host.
 */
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
 * PaywallScreenInfoProvider built on this instance.
 */
class PaywallSheet : ProxyFragment(), ScreenInfo {
    /**
     * Made once per instance; the getters below query it on every read rather than storing values
     * here.
     */
    val screenInfo = PaywallScreenInfoProvider(this)

    override val playlist: PlaylistId?
        get() = screenInfo.playlist

    override val parameters: Map<String, Any>
        get() = screenInfo.parameters

    override val currentScreen: LinkHolder
        get() = screenInfo.currentScreen

    override val filters: Set<AnalyticsData.Filter>
        get() = screenInfo.filters

    override val screenState: Parcelable?
        get() = screenInfo.screenState

    override fun fragmentClass(): Class<out Fragment> = PaywallFragment::class.java

}
