/*
 * Handles a crash-report interaction by passing the config to ConfigConsumer.validateConfig, and
 * returns true whenever that call returns normally.
 */
package crashreport2

import app.crashreport.Config
import app.ui.ConfigConsumer
import org.acra.interaction.ReportInteraction

object ReportInteractionHandler {

    fun handleInteraction(interaction: ReportInteraction, config: Config): Boolean {
        ConfigConsumer.validateConfig(config)
        return true
    }
}
