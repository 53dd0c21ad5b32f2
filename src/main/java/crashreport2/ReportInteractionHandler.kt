package crashreport2

import app.crashreport.Config
import app.ui.validateConfig
import org.acra.interaction.ReportInteraction

object ReportInteractionHandler {

    /**
     * Always returns true once validateConfig returns normally.
     */
    fun handleInteraction(interaction: ReportInteraction, config: Config): Boolean {
        config.validateConfig()
        return true
    }
}
