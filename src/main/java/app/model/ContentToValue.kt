/*
 * Extracts the metadata of a content, usable as a plain function value.
 */
package app.model

object ContentToValue : (Content) -> Content.Metadata {
    override fun invoke(content: Content): Content.Metadata = content.metadata
}
