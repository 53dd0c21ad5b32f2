package app.font

import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink

interface FontFetcherFactory {
    /**
     * Results arrive as a Flow of cached typed files rather than as one value.
     */
    fun createFontFetcher(link: Link, tempFile: ResolvedLink, isVariableFontSupported: Boolean): Flow<CacheTypedFile<TypedFile>>
}
