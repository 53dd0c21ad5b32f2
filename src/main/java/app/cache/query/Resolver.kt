package app.cache.query

import app.io.IO
import app.keyword.SearchScreen
import link.Link

/**
 * Reads the search screen behind a link (app/search/SearchScreenRepositoryImpl): the returned IO
 * gives the screen model; app/search/suggest/LinkReleaseMapper resolves each upstream link with it.
 */
interface Resolver {
    fun resolve(link: Link): IO<SearchScreen>
}
