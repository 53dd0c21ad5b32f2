/*
 * Builds a size label whose text comes from resolving a template with the hub's resolver and
 * variable scope. It suspends until the first resolved result arrives.
 */
package app.settings2

import app.model.Template
import app.background.formatFileSize
import app.content2.CoroutineUtils

class UnlimitedLabelSuspend(
    val hub: SettingsItems
) : suspend (Long) -> SettingsEntry.Label<*> {

    override suspend operator fun invoke(value: Long): SettingsEntry.Label<*> {
        return SettingsEntry.Label(
            value,
            CoroutineUtils.awaitFirst(
                hub.templateResolver
                    .resolve(
                        if (value == Long.MAX_VALUE) {
                            // Only Long.MAX_VALUE takes this string; every other value goes
                            // through formatFileSize.
                            Template(hub.context.getString(R.string.unlimitedStorage))
                        } else {
                            Template(formatFileSize(value, hub.context))
                        },
                        hub.variableScope
                    )
            )
        )
    }
}
