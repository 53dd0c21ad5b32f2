package app.content

import app.model.ContentConfig

/**
 * The values of a content feed link template: the template's region key gives [region], its
 * language key gives [locale]; any other key has no value.
 */
internal class FeedLinkArgs(
    private val template: ContentConfig.FeedTemplate,
    private val region: String,
    private val locale: String,
) : (String) -> String? {

    override fun invoke(key: String): String? = when (key) {
        template.keyRegionId -> region
        template.keyLanguage -> locale
        else -> null
    }
}
