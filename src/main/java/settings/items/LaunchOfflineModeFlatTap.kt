/*
 * Returns the screen from the upstream block after running a toggle that chains the offlineMode
 * read into SettingsOfflineSetter, which stores the inverse of the value it gets.
 */
package settings.items

import app.accessibility.AccessibilityUtils
import app.content2.FlowUtils
import app.io.throwIfFatal
import app.model.LoaderScreen
import domain.repository.PreferencesRepository

class LaunchOfflineModeFlatTap(
    private val block: suspend () -> LoaderScreen,
    private val settings: PreferencesRepository,
) {
    suspend operator fun invoke(): LoaderScreen {
        // A throw from block propagates and the toggle never runs.
        val result: LoaderScreen = block()
        val toggle = FlowUtils.flatMap(
            AccessibilityUtils.toEffect(settings.offlineMode()),
            SettingsOfflineSetter(settings))
        // A failing toggle is ignored unless fatal; the upstream screen is returned either way.
        try {
            toggle.invoke()
        } catch (e: Throwable) {
            throwIfFatal(e)
        }
        return result
    }
}
