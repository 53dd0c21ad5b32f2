/*
 * Adapts a suspend action that needs the fragment's analytics data into a plain no-argument
 * callback, which starts the action as an effect in GlobalScope.
 */
package settings.items

import analytics.model.AnalyticsData
import app.content2.launch
import app.io.asEffect
import screenstate.analyticsData
import kotlinx.coroutines.GlobalScope
import presentation.core.fragment.BaseFragment

class FragmentLaunchAction(
    private val fragment: BaseFragment<*>,
    private val action: (AnalyticsData) -> suspend () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val screenState = fragment.analyticsData()
        action(screenState).asEffect().launch(scope = GlobalScope)
    }
}
