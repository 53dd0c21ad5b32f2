package domain.usecase.media

import app.model.ContentConfig

// Picks the region listing the country, falling back to the wildcard region
internal class RegionMatcher(
    private val regions: List<ContentConfig.Region>
) : Function1<String, Pair<String, ContentConfig.Region>?> {

    /**
     * An exact country match beats the "**" wildcard region, and list order breaks ties. Null
     * means no region, so mapNotNull skips this country.
     */
    override fun invoke(country: String): Pair<String, ContentConfig.Region>? {
        val region =
            regions.firstOrNull { it.countries.contains(country) }
                ?: regions.firstOrNull { it.countries.contains("**") }

        return region?.let { country to it }
    }
}
