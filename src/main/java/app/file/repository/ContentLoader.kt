package app.file.repository

import link.ResolvedLink

interface ContentLoader {
    /**
     * Returns a suspend function; calling it yields the content text.
     */
    fun loadContent(link: ResolvedLink, size: Int): suspend () -> String
}
