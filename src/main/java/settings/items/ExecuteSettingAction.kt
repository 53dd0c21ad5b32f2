/*
 * On invocation, reads the fragment's analytics data and calls the stored action with that data
 * and the stored value. The suspend block that call returns is then launched as an effect on the
 * main dispatcher.
 */
package settings.items

import analytics.model.AnalyticsData
import presentation.core.fragment.BaseFragment
import app.content2.ScopedLauncher
import app.io.asEffect
import kotlinx.coroutines.Dispatchers
import screenstate.analyticsData

class ExecuteSettingAction(
    private val fragment: BaseFragment<*>,
    private val settingsAction: Any?,
    private val value: Any?
) : () -> Unit {
    override fun invoke() {
        val screenState: AnalyticsData = fragment.analyticsData()
        ScopedLauncher.launchProduction(
            ((settingsAction as (AnalyticsData, Any?) -> Any?)(screenState, value) as suspend () -> Unit).asEffect(),
            Dispatchers.Main
        )
    }
}
