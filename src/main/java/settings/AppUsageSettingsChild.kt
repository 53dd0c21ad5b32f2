/*
 * Contributes one settings menu entry under the key "wellbeing::AppUsage". It is an action item
 * whose click sends a navigation event for the AppUsageHeader model and reports the click as
 * handled by returning true.
 */
package settings

import app.model.Template
import app.usage.data.AppUsageHeader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import presentation.feature.navigation.NavigationEvent
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem

class AppUsageSettingsChild : PreferenceItemHub.Child {

    /**
     * The map key and the item id use the same string. flowOf emits the item once and completes,
     * so the entry never changes after it is first shown.
     */
    override val map: Map<String, List<Flow<MenuItem>>> = mapOf(
        "wellbeing::AppUsage" to listOf(
            flowOf(
                MenuItem.Element.ActionItem(
                    id = "wellbeing::AppUsage",
                    tags = setOf("test", "info"),
                    title = Template("App usage info"),
                    onClick = { fragment, _ ->
                        fragment.send(NavigationEvent.NavigateModel(AppUsageHeader))
                        true
                    },
                ),
            ),
        ),
    )
}
