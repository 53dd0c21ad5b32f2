/*
 * Builds the flows behind the offline-mode settings entry once and stores them under the
 * "OfflineModeSettings" key, which getMap returns as is. On devices that are not televisions the
 * entry is a single OfflineModeFlow. It starts from a seed switch item and is fed availability
 * derived from repository settings and the offline playlist's item count.
 */
package app.feature.settings

import android.content.Context
import app.content3.SwitchFunction
import app.flow3.DeviceClassifier
import app.flow3.FlowUtils
import app.model.PlaylistId
import app.content2.AssetsSupplier
import domain.repository.PreferencesRepository
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import kotlinx.coroutines.flow.Flow
import id.h0_2
import presentation.feature.settings.PreferenceItemHub
import presentation.feature.settings2.MenuItem
import settings.items.LinkSettingsBinder
import settings.items.OfflineModeAvailabilityCombiner
import settings.items.OfflineModeCountFlow
import settings.items.OfflineModeFlow
import settings.items.OfflineModeStateMapper
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine

class OfflineModeSettingsHub(
    context: Context,
    settingsRepository: PreferencesRepository,
    getLoaderScreenIo: AssetsSupplier,
    playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
) : PreferenceItemHub.Child {
    /**
     * Filled in the initializer, so the repository and use-case calls happen at construction and
     * every lookup sees the same flow instances.
     */
    private val childrenByKey: Map<String, List<Flow<MenuItem>>> = buildMap {
        // On a television the list holds one flowOf(null) entry, with the null filtered out, instead of
        // the switch and its derived flows.
        val offlineModeSettingsItems: List<Flow<MenuItem>> = if (DeviceClassifier.isTelevision(context)) {
            listOf(flowOf(null).filterNotNull())
        } else {
            // Its first argument matches the map key put below.
            val seed = MenuItem.Element.CustomItem(
                "OfflineModeSettings",
                setOf("content"),
                2131624084,
                SwitchFunction(14),
                LinkSettingsBinder(context, settingsRepository, getLoaderScreenIo, null),
            )
            val playlistItems = FlowUtils.wrap(
                OfflineModeCountFlow(playlistItemListByIdFlowUseCase(PlaylistId.OFFLINE)),
                false,
            )
            // Kept in one variable because it feeds both Flow and h0_2 below.
            val offlineModeEnabled = settingsRepository.offlineModeEnabled()
            // combine emits only after both the flag and the count have produced a value, then
            // again whenever either one changes.
            val offlineModeState = combine(offlineModeEnabled, playlistItems, OfflineModeStateMapper(3, null))
            val downloadSetting = settingsRepository.offlineDownloadSetting()
            val syncSetting = settingsRepository.offlineSyncSetting()
            // offlineModeEnabled and playlistItems go in both directly and inside
            // offlineModeState, so the same upstream instances feed two inputs here.
            val availability = h0_2(
                arrayOf<Flow<*>>(offlineModeEnabled, offlineModeState, downloadSetting, syncSetting, playlistItems),
                OfflineModeAvailabilityCombiner(null),
            )
            listOf(
                OfflineModeFlow(
                    availability,
                    seed,
                    context,
                    settingsRepository,
                    getLoaderScreenIo,
                ),
            )
        }
        put("OfflineModeSettings", offlineModeSettingsItems)
    }

    /**
     * get keeps the interface's default; getMap below returns the prebuilt map itself.
     */
    override fun get(key: String): List<Flow<MenuItem>> = super.get(key)

    override fun getMap(): Map<String, List<Flow<MenuItem>>> = childrenByKey
}
