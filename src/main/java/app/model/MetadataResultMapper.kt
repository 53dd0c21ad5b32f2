/*
 * Maps metadata to Right holding its onlineException when one is set, otherwise to Left holding
 * the metadata itself.
 */
package app.model

import arrow.core.Either
import arrow.core.left
import arrow.core.right

object MetadataResultMapper : (Content.Metadata) -> Either<Content.Metadata, Throwable> {
	override fun invoke(metadata: Content.Metadata) =
		metadata.onlineException
			?.right()
			?: metadata.left()
}
