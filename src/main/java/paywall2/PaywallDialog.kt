/*
 * Implements ScreenInfo by passing every property through to a PaywallScreenInfoProvider built on
 * this host, and names PaywallFragment as the fragment class the proxy base hosts.
 */
package paywall2

import analytics.model.AnalyticsData
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model.LinkHolder
import app.model.PlaylistId
import presentation.proxy.ProxyFragment2
import screenstate.ScreenInfo

/**
 * Dialog-style host for native pages; shows PaywallFragment, and every ScreenInfo value comes from
 * PaywallScreenInfoProvider built on this instance.
 */
class PaywallDialog : ProxyFragment2(), ScreenInfo {
    /**
     * Created once with this host; each getter below reads it on every access, so nothing is
     * cached in this class.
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
