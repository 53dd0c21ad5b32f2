/*
 * Wraps a built AlbumScreen and layout parameters into an AlbumScreenState. The state carries the
 * scene's foreground and background lists and has no scroll intent.
 */
package app.album.flow2

import app.album.page.AlbumPageLayoutParameters
import app.album2.AlbumScreen
import app.album2.AlbumScreenState

public class SceneCombiner(
	private val scene: AlbumScreen,
	private val options: AlbumPageLayoutParameters,
) {
	public operator fun invoke(): AlbumScreenState =
		AlbumScreenState(
			layoutParameters = options,
			scrollIntent = null,
			foregrounds = scene.foregrounds,
			backgrounds = scene.backgrounds,
		)
}
