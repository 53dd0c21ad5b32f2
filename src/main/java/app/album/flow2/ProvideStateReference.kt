/*
 * Each call builds a fresh AlbumViewModelState from the view model's current viewState value and
 * firstVisibleId.
 */
package app.album.flow2

import app.album.AlbumViewModelState

internal class ProvideStateReference(
	private val context: AlbumViewModelImpl
) : () -> AlbumViewModelState {
	override operator fun invoke() =
		AlbumViewModelState(
			context.viewState.value,
			context.firstVisibleId,
		)
}
