/*
 * Holds a page object with its episode count and foreground values.
 */
package album.pages

data class Page(val page: Any?, val pageEpisodeCount: Int, val foregrounds: List<Int>)
