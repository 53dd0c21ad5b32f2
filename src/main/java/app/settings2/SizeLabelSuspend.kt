package app.settings2

import app.background.formatFileSize

class SizeLabelSuspend(
    val hub: SettingsItems
) : suspend (Long) -> SettingsEntry.Label<*> {

    /**
     * Pairs the raw value with its text from formatFileSize.
     */
    override suspend operator fun invoke(value: Long): SettingsEntry.Label<*> {
        return SettingsEntry.Label(
            value, formatFileSize(value, hub.context)
        )
    }
}
