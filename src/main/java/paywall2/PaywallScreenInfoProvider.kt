/*
 * Reports analytics screen details for a paywall fragment: the previous and current screens are
 * read from the fragment on each access, while parameters, playlist, filters and screen state are
 * fixed empty or null values.
 */
package paywall2

import android.os.Parcelable
import analytics.model.AnalyticsData
import app.model.LinkHolder
import app.model.PlaylistId
import presentation.core.fragment.BaseFragment
import screenstate.AnalyticsScreenSnapshot
import screenstate.ScreenInfo

class PaywallScreenInfoProvider(private val fragment: BaseFragment<*>) : ScreenInfo {
    override val previousScreenInfo: AnalyticsScreenSnapshot?
        get() = fragment.previousScreenInfo

    override val parameters: Map<String, Any> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        emptyMap<String, Any>()
    }

    override val playlist: PlaylistId?
        get() = null

    override val currentScreen: LinkHolder
        get() {
            val args = fragment.navArgument
            // The nav argument must be a LinkHolder; null or any other type throws
            // ClassCastException, and for null the message starts with an empty name.
            return when {
                args is LinkHolder -> args
                else -> {
                    val simpleName: String? = args?.javaClass?.simpleName

                    throw ClassCastException("${simpleName ?: ""} can not be casted to ${LinkHolder::class.java}!")
                }
            }
        }

    override val filters: Set<AnalyticsData.Filter>
        get() = emptySet()

    override val screenState: Parcelable?
        get() = null
}
