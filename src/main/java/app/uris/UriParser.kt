package app.uris

import android.content.Context
import app.crashreport.Config

/**
 * Result is typed ArrayList<Any>, so callers must cast each element themselves.
 */
interface UriParser {
    /**
     * Turns the configured Uri strings into Uri objects, keeping their order and
     * skipping the ones that fail to parse.
     */
    fun parseUris(context: Context, configuration: Config): ArrayList<Any>
}
