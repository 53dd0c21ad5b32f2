/*
 * Wraps each locale string of the fetched region in a LanguageCode, keeping their order.
 */
package settings.items

import app.model.ContentConfig
import app.model.LanguageCode

suspend fun LanguageItemsMapContinuation(upstream: suspend () -> ContentConfig.Region): List<LanguageCode> {
    return upstream().locales.map { newItem -> LanguageCode(newItem) }
}
