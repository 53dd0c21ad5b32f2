/*
 * Function object that reads the group string from a metadata value.
 */
package app.model

object MetadataGroupGetter : (Content.Metadata) -> String {
	override fun invoke(metadata: Content.Metadata) =
		metadata.group
}
