package app.video.properties

import app.model.ContentEntry
import app.variable.ModelLoader as KeyedValues
import app.variable.VariableScope
import predicate.Predicate2

/**
 * Exposes a release's fields by string key. Any key not listed gives null.
 */
class ReleaseProperties(
    private val release: ContentEntry,
    private val variableScope: VariableScope
) : KeyedValues {
    /**
     * Dates are seconds as Float: publishDate 1_500_000 ms gives 1500.0. Age is clamped to 0 for
     * future dates; an unpublished release has neither. Any comparison result other than true, null
     * included, counts as false.
     */
    override fun get(key: String) = when (key) {
        "id" -> release.id
        "title" -> release.title
        "isDraft" -> !release.busy
        "publishDate" -> release.publishedDate?.let { (it.time / 1000).toFloat() }
        "age" -> release.publishedDate?.let { ((System.currentTimeMillis() - it.time).coerceAtLeast(0) / 1000).toFloat() }
        "wasPublishedAfterInstallation" -> (Predicate2.GreaterThan.evaluate(
            release.publishedDate?.let { (it.time / 1000).toFloat() },
            variableScope["appInstallationDate"].value.orNull()
        ).orNull() as Boolean?) == true
        "categories" -> release.tracks
        "categoryOrdinals" -> release.tracks
        "tags" -> release.tags
        "duration" -> null
        "customVariables" -> release.extras
        "accessCategory" -> release.accessCategory
        "thumbnailUrl" -> release.images?.large?.let { "${it.scheme}|${it.query.orEmpty()}" }
        else -> null
    }
}
