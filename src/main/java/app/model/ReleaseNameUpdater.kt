/*
 * Returns a copy of the release with only its name replaced.
 */
package app.model

object ReleaseNameUpdater : (Release, String) -> Release {
    override fun invoke(release: Release, value: String): Release = release.copy(name = value)
}
