/*
 * Calls the suspending source again on every load and returns the resulting region's id.
 */
package settings.items

import app.model.ContentConfigCountryRegion

class ContentLanguageLoader(
    private val source: suspend () -> ContentConfigCountryRegion
) {
    suspend fun load(): String = source().region.id
}
