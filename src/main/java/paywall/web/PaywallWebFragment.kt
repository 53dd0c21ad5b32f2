package paywall.web

import analytics.model.AnalyticsData
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model.LinkHolder
import app.model.PlaylistId
import paywall2.PaywallScreenInfoProvider
import presentation.proxy.ProxyFragment
import screenstate.ScreenInfo

/**
 * All ScreenInfo data comes from a PaywallScreenInfoProvider bound to this fragment, and the
 * hosted content is always PaywallWebPageFragment.
 */
class PaywallWebFragment : ProxyFragment(), ScreenInfo {

    private val screenInfo = PaywallScreenInfoProvider(this)

    override fun playlistId(): PlaylistId? = screenInfo.playlistId()

    override fun analyticsParams(): Map<String, Any> = screenInfo.analyticsParams()

    override fun linkHolder(): LinkHolder = screenInfo.linkHolder()

    override fun analyticsKinds(): Set<AnalyticsData.Kind> = screenInfo.analyticsKinds()

    override fun savedState(): Parcelable? = screenInfo.savedState()

    override fun fragmentClass(): Class<out Fragment> = PaywallWebPageFragment::class.java

}
