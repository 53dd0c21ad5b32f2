package settings.items

import analytics.model.AnalyticsData
import presentation.core.fragment.BaseFragment
import runner.launchProduction
import screen.createScreenState
import task.toTask

class ExecuteSettingAction(
    private val fragment: BaseFragment,
    private val settingsAction: Any?,
    private val value: Any?
) : () -> Unit {
    override fun invoke() {
        // Screen state is read at click time, not when the action is created.
        val screenState: AnalyticsData = createScreenState(fragment)
        // The casts assume settingsAction takes the screen state and value and returns a suspend
        // block.
        launchProduction(
            toTask((settingsAction as (AnalyticsData, Any?) -> Any?)(screenState, value) as suspend () -> Unit),
            fd.g0_2.a
        )
    }
}
