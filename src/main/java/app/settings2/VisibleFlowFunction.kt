/*
 * Returns the settings repository's visible flow on each invoke, typed as Any?.
 */
package app.settings2

import app.settings.SettingProviderV

class VisibleFlowFunction(private val receiver: SettingProviderV) :
    () -> Any? {
    override operator fun invoke(): Any? =
        receiver.settingsRepository.visibleFlow()
}
