/*
 * Supplies the observed settings flow from the supplier each time it is invoked.
 */
package app.settings2

import app.domain.SettingsSupplier
import kotlinx.coroutines.flow.Flow

internal class WebSettingsFlowRef(private val settings: SettingsSupplier) : () -> Flow<*> {
    override fun invoke(): Flow<*> = settings.settings.observeSettings()
}
