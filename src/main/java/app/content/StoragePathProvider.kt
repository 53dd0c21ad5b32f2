/*
 * Supplies five release directories as resolved links. Three of them live under a cache directory
 * and two under the app's internal files directory. Each one turns a directory File into a link,
 * parses a relative subpath against it and copies the result. Any failure in those steps throws.
 */
package app.content

import android.content.Context
import app.link.nav.copyLink
import app.link.nav.linkOfFile
import domain.repository.ReleaseSources
import app.util.either.getOrThrow
import link.LinkSource
import link.ResolvedLink as Directory

/** [ReleaseSources] implementation backed by application storage directories. */
class StoragePathProvider(
    private val context: Context,
    private val linkFactory: LinkSource,
) : ReleaseSources {

    override fun getPrimaryRelease(): Directory = resolveCachePath("storybook/")

    override fun getSecondaryRelease(): Directory = resolveCachePath("unity/")

    /**
     * This release and the next sit under filesDir, which Android does not clear as cache, unlike
     * the three cache-based directories.
     */
    override fun getTertiaryRelease(): Directory =
        linkFactory
            .linkOfFile(context.filesDir)
            .getOrThrow()
            .parseUrl("unity-data/")
            .getOrThrow()
            .copyLink()

    override fun getQuaternaryRelease(): Directory =
        linkFactory
            .linkOfFile(context.filesDir)
            .getOrThrow()
            .parseUrl("assets/patch/")
            .getOrThrow()
            .copyLink()

    override fun getQuinaryRelease(): Directory = resolveCachePath("font/")

    fun resolveCachePath(path: String): Directory {
        // externalCacheDir is null when external storage is unavailable, so the internal cacheDir
        // is used instead.
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        return linkFactory
            .linkOfFile(cacheDir)
            .getOrThrow()
            .parseUrl(path)
            .getOrThrow()
            .copyLink()
    }
}
