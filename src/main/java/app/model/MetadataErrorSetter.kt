/*
 * Returns a metadata copy whose onlineException is the given throwable.
 */
package app.model

object MetadataErrorSetter : (Content.Metadata, Throwable) -> Content.Metadata {
	override fun invoke(metadata: Content.Metadata, value: Throwable) =
		metadata.copy(onlineException = value)
}
