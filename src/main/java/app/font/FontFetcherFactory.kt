package app.font

import app.model.Result
import kotlinx.coroutines.flow.Flow
import link.Link
import link.ResolvedLink

interface FontFetcherFactory {
    /**
     * Results arrive as a Flow rather than as one value: Loading items carry the progress, the last
     * item is the unpacked folder (Success) or the failure.
     */
    fun createFontFetcher(link: Link, tempFile: ResolvedLink, isVariableFontSupported: Boolean): Flow<Result<ResolvedLink>>
}
