package app.settings2

import app.background.FileSizeFormatter

class SizeLabelSuspend(
    val hub: SettingsItems
) : suspend (Long) -> SettingsEntry.Label<*> {

    /**
     * Pairs the raw value with its text from FileSizeFormatter.
     */
    override suspend operator fun invoke(value: Long): SettingsEntry.Label<*> {
        return SettingsEntry.Label(
            value, FileSizeFormatter.formatFileSize(value, hub.context)
        )
    }
}
