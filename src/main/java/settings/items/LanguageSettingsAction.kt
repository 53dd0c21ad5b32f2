/*
 * Acts as a no-argument callback. Each call reads the fragment's current analytics data, builds
 * the action from it, and launches that action on the main dispatcher. The data is read at click
 * time, not at construction.
 */
package settings.items

import app.content2.ScopedLauncher
import app.io.asEffect
import screenstate.analyticsData
import kotlinx.coroutines.Dispatchers
import analytics.model.AnalyticsData
import arrow.core.Either
import presentation.core.fragment.BaseFragment

class LanguageSettingsAction(
    private val fragment: BaseFragment<*>,
    private val action: (AnalyticsData) -> suspend () -> Either<Throwable, *>,
) : () -> Unit {

    override fun invoke() {
        ScopedLauncher.launchProduction(action(fragment.analyticsData()).asEffect(), Dispatchers.Main)
    }
}
