/*
 * Pairs a content-config region with a country string; it holds no logic.
 */
package app.model

data class ContentConfigCountryRegion(
    val region: ContentConfig.Region,
    val country: String
)
