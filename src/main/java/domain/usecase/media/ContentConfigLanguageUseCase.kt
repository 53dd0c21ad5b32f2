/*
 * Builds a deferred lookup that first resolves the region and country for a content config, then
 * picks a locale from that region and packs the region id, locale, country and deployment id into
 * a ContentConfigLanguage. Nothing runs until the returned suspend lambda is invoked, and each
 * call repeats the whole lookup.
 */
package domain.usecase.media

import app.http.body.ContentSpanEntry as LocaleMatcher
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.LanguageCode
import domain.repository.RepositoryProvider

public class ContentConfigLanguageUseCase(
    private val localeRepository: RepositoryProvider,
    private val contentConfigRegionUseCase: ContentConfigRegionUseCase
) : Function3<ContentConfig, ContentConfig.Outcome, LanguageCode, suspend () -> ContentConfigLanguage> {

    override fun invoke(
        contentConfig: ContentConfig,
        contentConfigType: ContentConfig.Outcome,
        preferredLanguage: LanguageCode
    ): suspend () -> ContentConfigLanguage {
        return {

            // The region lookup throws NoMatchingRegionException when no country maps to a
            // non-draft region, so this lambda fails the same way.
            contentConfigRegionUseCase.invoke(contentConfig, contentConfigType).invoke().let { (region, country) ->
                @Suppress("UNCHECKED_CAST")
                val currentLocales = localeRepository.localeStateFlowES.invoke() as List<String>
                // Fallback order: the single preferred code, then the repository's current
                // locales, then the region default; for example, if neither findLocale call
                // returns a match, region.defaultLocale is used.
                val localeLongCode =
                    LocaleMatcher.findLocale(
                        region.locales,
                        listOf(preferredLanguage.code)
                    ) // try preferred language
                        ?: LocaleMatcher.findLocale(region.locales, currentLocales) // try current locales
                        ?: region.defaultLocale

                val urlCode = localeLongCode
                val deploymentId = contentConfig.metadata.deploymentId
                ContentConfigLanguage(
                    region.id,
                    urlCode,
                    country,
                    deploymentId
                )
            }
        }
    }
}
