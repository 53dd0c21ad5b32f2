/*
 * Hosts the paywall web page on ProxyFragment and names PaywallWebPageFragment as its content
 * class. Every ScreenInfo property is forwarded to a PaywallScreenInfoProvider built with this
 * fragment.
 */
package paywall.web

import analytics.model.AnalyticsData
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model.LinkHolder
import app.model.PlaylistId
import paywall2.PaywallScreenInfoProvider
import presentation.proxy.ProxyFragment
import screenstate.ScreenInfo

class PaywallWebFragment : ProxyFragment(), ScreenInfo {

    /**
     * Built once when the fragment is constructed. The getters below delegate to it on every read
     * and keep no copies of their own.
     */
    private val screenInfo = PaywallScreenInfoProvider(this)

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

    /**
     * Only the class object is returned, and this fragment creates no instance of it itself.
     */
    override fun fragmentClass(): Class<out Fragment> = PaywallWebPageFragment::class.java

}
