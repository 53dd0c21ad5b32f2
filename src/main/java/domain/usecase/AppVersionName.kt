/*
 * Wraps the given version string in an IO value that may rewrite it, caches it, and exposes it as
 * versionName and untyped through invoke; VersionCodeProvider maps that field.
 */
package domain.usecase

import app.content2.cached
import app.io.map
import app.io.successIO
import domain.repository.PreferencesRepository

class AppVersionName(
        appVersionName: String,
        settingsRepository: PreferencesRepository,
) : () -> Any {
    // Names with more than two dots get their last dot replaced by '-'
    val versionName = successIO(appVersionName).map {
        if (it.count { it == '.' } > 2) {
            with(it) {
                it.lastIndexOf('.')
                    .takeIf { it >= 0 }
                    ?.let { this.replaceRange(it, it + 1, '-'.toString()) }
                    ?: this
            }
        }
        else {
            it
        }
    }.cached(false)

    override fun invoke(): Any = versionName
}
