/*
 * Implements (Insets) -> Unit and adds a static method taking a Config; neither returns a value.
 */
package app.ui

import androidx.core.graphics.Insets
import app.crashreport.Config

class ConfigConsumer(eventTime: Any?, flag: Boolean) : (Insets) -> Unit {
    companion object {
        @JvmStatic
        fun validateConfig(config: Config) {
        }
    }

    override fun invoke(p1: Insets) {
        p1::class.java
    }
}
