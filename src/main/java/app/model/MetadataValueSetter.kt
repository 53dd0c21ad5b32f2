/*
 * Returns a metadata copy whose group is replaced by the given string.
 */
package app.model

object MetadataValueSetter : (Content.Metadata, String) -> Content.Metadata {
	override fun invoke(metadata: Content.Metadata, value: String) =
		metadata.copy(group =value)
}
