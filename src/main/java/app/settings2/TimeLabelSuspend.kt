package app.settings2

import app.background.FileSizeFormatter

class TimeLabelSuspend(
    val hub: SettingsItems
) : suspend (Long) -> SettingsEntry.Label<*> {

    /**
     * Labels the value with FileSizeFormatter text, using hub's context.
     */
    override suspend operator fun invoke(value: Long): SettingsEntry.Label<*> {
        return SettingsEntry.Label(
            value, FileSizeFormatter.formatFileSize(value, hub.context)
        )
    }
}
