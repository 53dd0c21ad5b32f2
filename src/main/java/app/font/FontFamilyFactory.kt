package app.font

import app.model.RootMount
import kotlinx.coroutines.flow.Flow
import link.ResolvedLink

interface FontFamilyFactory {
    /**
     * The roots to search for a link's file, for the optional tag and the locales, under the root
     * link and the patch links.
     */
    fun createFontFamily(tag: String?, locales: List<String>, rootLink: ResolvedLink, patchLinks: Set<ResolvedLink>): Flow<List<RootMount>>
}
