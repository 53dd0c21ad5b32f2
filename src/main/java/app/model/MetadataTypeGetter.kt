/*
 * Function object that reads the integer type field from a metadata value.
 */
package app.model

object MetadataTypeGetter : (Content.Metadata) -> Int {
	override fun invoke(metadata: Content.Metadata) =
		metadata.type
}
