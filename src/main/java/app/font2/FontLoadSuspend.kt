/*
 * Loads a typeface for a link, first copying its data into a local file when that file is missing,
 * and reusing the file on later calls.
 */
package app.font2

import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import app.link.nav.linkToFile
import app.media.source.DataSourceFactory.createDataSource
import app.util.either.getOrThrow
import arrow.core.flatMap
import link.Link

internal suspend fun FontLoadSuspend(
    manager: FontManagerImpl,
    link: Link,
): Typeface {
    // The resolved id is parsed by the release sources into a link that maps to a file, and any
    // failure along the way is thrown.
    val typedMap = manager.linkResolver.resolve(link).invoke()
    val linkFile = manager.linkFsRepository.getQuinaryRelease()
        .parseUrl(typedMap.id)
        .flatMap { it.linkToFile() }
        .getOrThrow()
    if (!linkFile.exists()) {
        linkFile.parentFile?.mkdirs()

        val dataSource = createDataSource(
            typedMap,
            manager.upstreamDataSourceFactory,
            manager.localDataSourceFactory,
            null,
        )

        try {
            linkFile.outputStream().use { stream ->
                dataSource.copyTo(stream)
            }
        } catch (e: Throwable) {
            // Removes a partly written file so that a later call copies the data again instead of
            // loading a truncated font.
            linkFile.delete()
            throw e
        }
    }

    val typeface = Typeface.createFromFile(linkFile)
    return TypefaceCompat.create(manager.context, typeface, Typeface.NORMAL)
}
