/*
 * Supplies two test/info settings entries, keyed by item id, to a PreferenceItemHub: a live count
 * of pending native analytics events and a button that resets native analytics. The count comes
 * from eventRepository.getService() through AnalyticsPendingCountFlow. The button refreshes both
 * injected services, then posts an info message.
 */
package app.analytics3

import androidx.lifecycle.lifecycleScope
import app.events3.AppEvent
import app.events3.MessageChannel
import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import license.api.LicenseRepository
import license.api.LicenseService
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem

class AnalyticsPreferenceHub(
    eventRepository: LicenseRepository,
    useAppEventRepository: LicenseService,
    messageInSink: MessageChannel,
) : PreferenceItemHub.Child {
    /**
     * Built once in init, and each key maps to a single-element list of flows.
     */
    private val itemsByGroup: Map<String, List<Flow<MenuItem>>>

    init {
        val pendingCount = MenuItem.Element.InfoItem(
            id = "analytics.mediabox::MediaboxAnalyticsPendingCount",
            tags = setOf("test", "info"),
            title = Template(text = "Pending native analytics events"),
            label = Template(text = "0"),
        )
        // The "0" label is never emitted as it is: each upstream count replaces it, e.g. 5 yields
        // label "5", and nothing shows until the upstream emits.
        val pendingCountFlow = eventRepository.getService()
            .let { flow -> AnalyticsPendingCountFlow(flow, pendingCount) }

        val reset = MenuItem.Element.ButtonItem(
            id = "analytics.mediabox::MediaboxAnalyticsReset",
            tags = setOf("test", "info"),
            title = Template(text = "Reset native analytics"),
            onClick = { fragment, button ->
                fragment.lifecycleScope.launch {
                    // Any exception from either refresh is caught, and the message is published
                    // only if both succeed; if the first refresh fails, the second is skipped.
                    runCatching {
                        eventRepository.refresh()
                        useAppEventRepository.refresh()
                    }.onSuccess {
                        messageInSink.publish(
                            AppEvent(
                                AppEvent.Kind.INFO,
                                "Native analytics has been reset"
                            )
                        )
                    }
                }
                true
            }
        )

        itemsByGroup = mapOf(
            "analytics.mediabox::MediaboxAnalyticsPendingCount" to listOf(pendingCountFlow),
            "analytics.mediabox::MediaboxAnalyticsReset" to listOf(flowOf(reset)),
        )
    }

    override val map: Map<String, List<Flow<MenuItem>>> get() = itemsByGroup
}
