package app.file.repository

import link.ResolvedLink

interface ContentLoader {
    /**
     * Returns a suspend function; calling it yields the content text. authMode's flags add the
     * request features where the text comes over HTTP (2: auth, 1: platform); every caller that
     * names it passes 3.
     */
    fun get(link: ResolvedLink, authMode: Int = 3): suspend () -> String
}
