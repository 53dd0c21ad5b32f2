/*
 * Splits album items by subtype into an Either, without changing them: a playlist release becomes
 * Right, and every other kind of item becomes Left.
 */
package app.album2

import arrow.core.Either
import arrow.core.left
import arrow.core.right

object AlbumItemToEither : (AlbumExplicitItem) -> Either<AlbumExplicitItem, AlbumExplicitItem> {

    override fun invoke(
        albumExplicitItem: AlbumExplicitItem
    ): Either<AlbumExplicitItem, AlbumExplicitItem> =
        when (albumExplicitItem) {
            is AlbumExplicitItem.PlaylistRelease -> albumExplicitItem.right()
            else -> albumExplicitItem.left()
        }
}
