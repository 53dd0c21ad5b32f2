package app.font

import kotlinx.coroutines.flow.Flow
import link.ResolvedLink

interface FontFamilyFactory {
    /**
     * Builds a font family from the resolved link, the optional name and the postscript names.
     */
    fun createFontFamily(name: String?, postscriptNames: List<String>, resolvedLink: ResolvedLink, ids: Set<IdNode>): Flow<CacheTypedFile<TypedFile>>
}
