/*
 * Classifies releases: isPlayableMedia accepts only the VIDEO, AUDIO and MUSIC types, and
 * isWithinVersionRange compares releases against the app version that init must cache first.
 */
package dravetra

import app.model.ContentEntry
import domain.usecase.VersionCodeProvider as AppVersionCode

class DefaultDraveTra(
    private val appVersionCode: AppVersionCode
) : DraveTra {

    // -2 marks that init() has not run yet.
    private var cachedVersion: Long = -2

    override fun isPlayableMedia(release: ContentEntry): Boolean {
        return when (release.type) {
            ContentEntry.Type.VIDEO, ContentEntry.Type.AUDIO, ContentEntry.Type.MUSIC -> true
            else -> false
        }
    }

    override fun isWithinVersionRange(release: ContentEntry): Boolean {
        val version = cachedVersion
        // Throws IllegalArgumentException while init has not run.
        require(version != -2L)
        // A version of 0 always gives false; otherwise the result is true when the version lies
        // outside [minVersion, maxVersion), e.g. min 10 and max 20 give false for 15 and true for
        // 20.
        return when {
            version == 0L -> false
            else -> !(release.minVersion <= version && version < release.maxVersion)
        }
    }

    override suspend fun init() {
        val block = appVersionCode.invoke()
        // Any failure other than cancellation is cached as -1, which then goes through the range
        // check.
        cachedVersion = DefaultDraveTraInit(block).invoke()
    }
}
