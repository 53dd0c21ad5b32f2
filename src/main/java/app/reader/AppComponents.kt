/*
 * Holds the application context with optional crash-report config and settings for reader code.
 */
package app.reader

import android.app.Application
import android.content.Context
import app.crashreport.Config
import app.settings.Settings

class AppComponents(
    context: Application,
    val store: Config?,
    val settings: Settings?
) {
    val context: Context = context
}
