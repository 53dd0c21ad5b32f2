/*
 * Resolves the country candidates, drops draft regions, and returns the first country that
 * RegionMatcher can place in a region, together with that region.
 */
package domain.usecase.media

import app.exception.NoMatchingRegionException
import app.language.usecase.CountryUseCase
import app.model.ContentConfig
import app.model.ContentConfigCountryRegion

public class ContentConfigRegionUseCase(
    private val countryUseCase: CountryUseCase,
) : Function2<ContentConfig, ContentConfig.Outcome, suspend () -> ContentConfigCountryRegion> {

    /**
     * The lazy sequence stops at the first country that matches, so later countries are never
     * checked; if none match, NoMatchingRegionException is thrown.
     */
    override fun invoke(
        contentConfig: ContentConfig,
        contentConfigType: ContentConfig.Outcome,

        ): suspend () -> ContentConfigCountryRegion = {

        val country =
            countryUseCase.invoke(CountryUseCase.Config(contentConfigType is ContentConfig.Outcome.Success)).invoke()

        val regions = contentConfig.regions.filter { it.isDraft.not() }

        val (selectedCountryCode, region) = country
            .asSequence()
            .mapNotNull(RegionMatcher(regions))
            .firstOrNull() ?: throw NoMatchingRegionException()

        ContentConfigCountryRegion(
            region,
            selectedCountryCode,
        )
    }
}
