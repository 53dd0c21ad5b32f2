/*
 * Unwraps an Either to its Right pair and gives null for a Left, so mapNotNull can drop failures.
 */
package app.album.flow2

import app.media.LayerGroupUiModel
import arrow.core.Either

object OptionOrNullMapper : Function1<Either<Throwable, Pair<String, LayerGroupUiModel>>, Pair<String, LayerGroupUiModel>?> {
    override fun invoke(it: Either<Throwable, Pair<String, LayerGroupUiModel>>): Pair<String, LayerGroupUiModel>? {
        return it.orNull()
    }
}
