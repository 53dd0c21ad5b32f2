/*
 * Returns the given playlist release itself, unchanged, as a function object.
 */
package app.album2

object IdentityFunction : (AlbumExplicitItem.PlaylistRelease) -> AlbumExplicitItem.PlaylistRelease {

    override fun invoke(albumItem: AlbumExplicitItem.PlaylistRelease): AlbumExplicitItem.PlaylistRelease =
        albumItem
}
