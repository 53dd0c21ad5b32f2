package app.settings2

import app.background.formatFileSize

class TimeLabelSuspend(
    val hub: SettingsItems
) : suspend (Long) -> SettingsEntry.Label<*> {

    /**
     * Labels the value with formatFileSize text, using hub's context.
     */
    override suspend operator fun invoke(value: Long): SettingsEntry.Label<*> {
        return SettingsEntry.Label(
            value, formatFileSize(value, hub.context)
        )
    }
}
