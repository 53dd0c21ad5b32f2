/*
 * Builds the settings entries for the Unity switch. map always has the single key "UnitySwitch".
 * Its list is empty when isUnityAvailable returns false. Otherwise it holds the switch flows and,
 * on devices classed LOW or lower, a fixed warning item after them. The list is built once in
 * init, so availability and device class are read only at construction.
 */
package app.settings.unity

import android.content.Context
import kotlinx.coroutines.flow.Flow
import presentation.feature.settings2.MenuItem
import app.flow3.DeviceClass
import performance.deviceClassOf
import platform.isUnityAvailable
import preferenceitems.preferenceItemSwitch
import presentation.feature.settings.PreferenceItemHub
import app.model.Template
import unity.usecase.SetUnityEnabledUseCase
import unity.usecase.UnityEnabledFlowFactory
import v4.Theme

class UnitySettingsItems(
        context: Context,
        setUnityEnabledUseCase: SetUnityEnabledUseCase,
        unityEnabledFlowUseCase: UnityEnabledFlowFactory
) :
        PreferenceItemHub.Child {
    override val map: Map<String, List<Flow<MenuItem>>>

    init {
        // toCollection adds the switch's flows to this list before the warning is added, which
        // keeps the switch first.
        val unityChild: List<Flow<MenuItem>> = if (isUnityAvailable(context).not()) emptyList() else ArrayList<Flow<MenuItem>>().apply {
            preferenceItemSwitch(
                    enabledFlow = unityEnabledFlowUseCase,
                    id = "UnitySwitch",
                    theme = Theme("content"),
                    title = Template("[TalmeNo.Settings.unityEnabled]"),
                    onSwitch = setUnityEnabledUseCase
            ).toCollection(this)

            // Low-end devices get an extra warning below the switch
            if (deviceClassOf(context) <= DeviceClass.LOW)
                // flowOf emits this one info item and then completes.
                add(
                        kotlinx.coroutines.flow.flowOf(
                        MenuItem.Element.InfoItem(
                                "UnitySwitch_warning",
                                Theme("content"),
                                Template("[TalmeNo.Settings.unityOnLowEndDeviceWarning]"),
                                null
                        )
                )
                )
        }

        map = mapOf("UnitySwitch" to unityChild)
    }
}
