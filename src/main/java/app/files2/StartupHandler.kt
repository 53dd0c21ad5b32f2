/*
 * Exposes a static startup hook that validates the given config and always returns true.
 */
package app.files2

import app.crashreport.Config
import app.ui.ConfigConsumer
import org.acra.startup.StartupProcessor

object StartupHandler {
        @JvmStatic
        fun handleStartupEvent(processor: StartupProcessor, config: Config): Boolean {
            ConfigConsumer.validateConfig(config)
            return true;
        }

}
