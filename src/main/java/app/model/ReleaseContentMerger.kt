/*
 * Builds a new Content from the given metadata and the old content's releases.
 */
package app.model

object ReleaseContentMerger : (Content, Content.Metadata) -> Content {
    override fun invoke(content: Content, value: Content.Metadata): Content =
        Content(value, content.releases)
}
