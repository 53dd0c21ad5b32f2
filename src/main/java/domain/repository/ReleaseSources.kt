package domain.repository

import link.ResolvedLink

/**
 * Exposes five fixed release folders (app/content/StoragePathProvider), none of which can be null:
 * the storybook, Unity, Unity data, asset patch and font folders.
 */
interface ReleaseSources {
    fun getPrimaryRelease(): ResolvedLink
    fun getSecondaryRelease(): ResolvedLink
    fun getTertiaryRelease(): ResolvedLink
    fun getQuaternaryRelease(): ResolvedLink
    fun getQuinaryRelease(): ResolvedLink
}
