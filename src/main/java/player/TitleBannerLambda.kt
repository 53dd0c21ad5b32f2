/*
 * Builds a title banner from the layer group only when a banner and content are present and
 * visible is false.
 */
package player

import app.media.LayerGroupUiModel
import player.screen.TitleBanner

class TitleBannerLambda : suspend (TitleBanner?, LayerGroupUiModel?, Boolean) -> PlayerTitleBanner? {

    override suspend fun invoke(banner: TitleBanner?, content: LayerGroupUiModel?, visible: Boolean) = when (banner) {
        null -> null
        else -> when (content) {
            null -> null
            else -> when (visible) {
                // Visible true suppresses the banner, so (b, c, false) yields
                // PlayerTitleBanner(c).
                true -> null
                else -> PlayerTitleBanner(
                    layerGroupUiModel = content,
                )
            }
        }
    }
}
