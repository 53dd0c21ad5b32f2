/*
 * Returns a metadata copy with type set to value.toInt(), so 2.9 becomes 2.
 */
package app.model

object MetadataIntSetter : (Content.Metadata, Number) -> Content.Metadata {
	override fun invoke(metadata: Content.Metadata, value: Number) =
		metadata.copy(
			type = value.toInt()
		)
}
