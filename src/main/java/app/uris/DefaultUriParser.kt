/*
 * Converts configuration.uris into parsed Uri objects, keeping the input order.
 */
package app.uris

import android.content.Context
import android.net.Uri
import app.crashlog.CrashReporter
import app.crashreport.Config

class DefaultUriParser : UriParser {

    override fun parseUris(context: Context, configuration: Config): ArrayList<Any> {
        val stringUrls = configuration.uris

        return ArrayList<Any>().apply {
            stringUrls.forEach {
                // A failing entry is logged through CrashReporter and becomes null instead of
                // ending the loop.
                val url: Any? = try {
                    Uri.parse(it)
                } catch (e: Exception) {
                    CrashReporter.log.e(CrashReporter.LOG_TAG, "Failed to parse Uri $it", e)
                    null
                }

                // Only non-null results are added, so the output can be shorter than
                // configuration.uris.
                url?.let { parsed -> add(parsed) }
            }
        }
    }
}
