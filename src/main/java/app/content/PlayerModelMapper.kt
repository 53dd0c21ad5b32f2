/*
 * Turns a decoded player scene into the PlayerScreen model in a single map() call that builds each
 * screen part on its own and then assembles them. Every URL is resolved against the parent link;
 * second counts become Durations, sizes become DensityPoints or ScaleSpec factors, enums are
 * translated by exhaustive when branches, and colors go through toHolder. Absent optional sections
 * stay null. When URL parsing fails, the error, seek bar handle and button links fall back to
 * null, whereas the title banner image is unwrapped with getOrThrow.
 */
package app.content

import app.background.VisualModel
import link.Link
import app.link.nav.ImageRequestType
import app.animation2.toHolder
import app.mapper.mapColors
import app.mapper.mapMedia
import app.mapper.toScreen
import app.model.PlayerButtonArrangement
import app.util3.toInsets
import settings.items.getOrThrow
import app.model.DensityPoint
import app.model.ImageScaleMode
import app.model.ScaleSpec
import app.model.TopBarArrangement
import player.screen.PlayerScreen
import player.screen.PlayerScreen.Frame
import player.screen.PlayerScreen.LayoutParams
import player.screen.ProgressBar2 as ProgressBarModel
import player.screen.SeekBar
import player.screen.TitleBanner
import pelvorix.asset.serialization.ButtonArrangementEntity
import pelvorix.asset.serialization.ButtonNavigationItem
import pelvorix.asset.serialization.LaunchImageContentModeEntity
import pelvorix.asset.serialization.NavigationButtonContainer
import pelvorix.asset.serialization.PlayerFrameEntity
import pelvorix.asset.serialization.PlayerSceneEntity
import pelvorix.asset.serialization.PlayerSceneTitleBannerEntity
import pelvorix.asset.serialization.TopButtonArrangementEntity
import kotlin.time.DurationUnit.SECONDS
import kotlin.time.toDuration

/**
 * Maps a [PlayerSceneEntity] to the domain model [PlayerScreen].
 *
 * @param input Raw player scene
 * @param parent Link against which the scene's URLs are resolved
 */
internal class PlayerModelMapper(
    private val input: PlayerSceneEntity,
    private val parent: Link,
) {

    /**
     * Background media is resolved through mapMedia against the same parent link.
     */
    fun map(): PlayerScreen {
        val visualModel: VisualModel = input
            .backgroundVisual
            .mapMedia(parent = parent)

        val titleBanner: TitleBanner? = input
            .titleBanner
            ?.let { banner: PlayerSceneTitleBannerEntity ->
                val displayDelay = banner.displayDelay
                // A banner without a display delay is dropped entirely, even if its image URL and
                // duration are set, because the lambda returns null before the image is parsed.
                if (displayDelay == null) return@let null

                // Unlike the other links, the banner URL is unwrapped with getOrThrow instead of
                // falling back to null.
                val image: Link = parent
                    .parseUrl(url = banner.modelUrl)
                    .getOrThrow

                // Both times are seconds turned into Durations; for example, a delay of 3 becomes 3
                // seconds. A missing displayDuration stays null.
                TitleBanner(
                    episodeMetadataLink = image,
                    displayDelay = displayDelay.value.toDuration(unit = SECONDS),
                    displayDuration = banner
                        .displayDuration
                        ?.value
                        ?.toDuration(unit = SECONDS)
                )
            }

        // An unparsable error view URL gives null, the same result as a missing one, so the two
        // cases look alike downstream.
        val errorViewModel: Link? = input
            .errorViewModelUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        // A missing progress bar model leaves progressBar null; a present one is converted with
        // toInsets.
        val progressBar: ProgressBarModel? = input
            .progressBarModel
            ?.toInsets()

        // The seek bar is built whenever its entity exists; a missing or unparsable handle URL
        // only leaves the handle without an image, and a parsed one is tagged as
        // ImageRequestType.UI_IMAGE.
        val playbackSeekBar: SeekBar? = input
            .playbackSeekBar
            ?.let { bar ->
                val handleImageUrl: Link? = bar
                    .handleImageUrl
                    ?.let { url ->
                        parent
                            .parseUrl(url = url)
                            .getOrNull()
                            ?.withType(ImageRequestType.UI_IMAGE, null)
                    }
                // Handle height is a relative factor wrapped in ScaleSpec.Factor, while the
                // highlight magnification factor is passed through unchanged.
                SeekBar(
                    progressBar = bar
                        .progressBar
                        .toInsets(),
                    handleImageLink = handleImageUrl,
                    handleHeight = ScaleSpec.Factor(bar.handleHeightFactor),
                    handleHighlightMagnificationFactor = bar.handleHighlightMagnificationFactor
                )
            }

        // The three mode button links share one pattern: an absent or unparsable URL gives null,
        // and their availability flags are copied separately when the screen is assembled.
        val babyModeButtonUrl: Link? = input
            .babyModeButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val windowModeButtonUrl: Link? = input
            .windowModeButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val fullScreenModeButtonUrl: Link? = input
            .fullscreenModeButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        // The close button URL is split into navigation items, grouped into
        // NavigationButtonContainer values and mapped to screen form against parent; the result
        // fills navigationButtonContainers rather than a plain link like the other buttons.
        val closeButton = ButtonNavigationItem
            .fromUrl(url = input.closeButtonUrl)
            .let { items -> NavigationButtonContainer.fromItems(items = items) }
            .map { container: NavigationButtonContainer ->
                container.toScreen(parent)
            }

        // Backward, forward, repeat, pause and play links each fall back to null on a missing or
        // unparsable URL.
        val backwardButton: Link? = input
            .backwardButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val forwardButton: Link? = input
            .forwardButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val loopButton: Link? = input
            .repeatButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val pauseButton: Link? = input
            .pauseButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        val playButton: Link? = input
            .playButtonUrl
            ?.let { url ->
                parent
                    .parseUrl(url = url)
                    .orNull()
            }

        // Layout options are required; screen insets go through mapColors, and both arrangements
        // use exhaustive when expressions, so a new entity constant will not compile until it gets
        // a branch here.
        val playerLayoutParams: LayoutParams = input
            .layoutOptions
            .let { layoutOptions ->
                LayoutParams(
                    screenInsets = layoutOptions
                        .screenInsets
                        .mapColors(),

                    playerButtonArrangement = when (layoutOptions.playerButtonArrangement) {
                        // The names differ between layers: CENTER becomes buttons grouped at the
                        // center and SPACE_BETWEEN becomes buttons pushed to the end.
                        ButtonArrangementEntity.CENTER -> PlayerButtonArrangement.GROUPED_AT_CENTER
                        ButtonArrangementEntity.SPACE_BETWEEN -> PlayerButtonArrangement.PUSHED_AT_END
                    },

                    topBarArrangement = when (layoutOptions.topButtonArrangement) {
                        TopButtonArrangementEntity.STANDARD -> TopBarArrangement.STANDARD
                        TopButtonArrangementEntity.REVERSE -> TopBarArrangement.REVERSE
                    },
                )
            }

        // The frame always gets a shape built from the entity's corner radius; for example, a
        // radius of 12 becomes DensityPoint(12). The outline is optional.
        val playerFrame: Frame = input
            .playerFrame
            .let { frame: PlayerFrameEntity ->
                val shape: Frame.Shape = frame
                    .shape
                    .cornerRadius
                    .let { Frame.Shape(cornerRadius = DensityPoint(it)) }

                // When an outline exists, its normal and focused colors are both converted with
                // toHolder and its width becomes a DensityPoint.
                val outline: Frame.Outline? = frame
                    .outline
                    ?.let { outline ->
                        Frame.Outline(
                            color = outline
                                .color
                                .toHolder(),

                            colorFocused = outline
                                .colorFocused
                                .toHolder(),

                            width = DensityPoint(outline.width)
                        )
                    }

                Frame(
                    shape = shape,
                    outline = outline
                )
            }

        // The launch image content mode maps one to one onto ImageScaleMode, center inside or
        // center crop.
        val launchImageContentMode: ImageScaleMode = when (input.launchImageContentMode) {
            LaunchImageContentModeEntity.CENTER_INSIDE -> ImageScaleMode.CENTER_INSIDE
            LaunchImageContentModeEntity.CENTER_CROP -> ImageScaleMode.CENTER_CROP
        }

        // Flags such as babyModeAvailable, playerVolume and preventScreenCapture are copied
        // straight from the entity without checks.
        return PlayerScreen(
            visualModel = visualModel,
            titleBanner = titleBanner,
            errorLink = errorViewModel,
            progressBar = progressBar,
            seekBar = playbackSeekBar,
            babyModeButtonLink = babyModeButtonUrl,
            windowModeButtonLink = windowModeButtonUrl,
            fullscreenModeButtonLink = fullScreenModeButtonUrl,
            navigationButtonContainers = closeButton,
            repeatButtonLink = loopButton,
            backwardButtonLink = backwardButton,
            forwardButtonLink = forwardButton,
            pauseButtonLink = pauseButton,
            playButtonLink = playButton,
            babyModeAvailable = input.babyModeAvailable,
            fullscreenModeAvailable = input.fullscreenModeAvailable,
            playerVolume = input.playerVolume,
            preventScreenCapture = input.preventScreenCapture,
            frame = playerFrame,
            layout = playerLayoutParams,
            launchImageScaleMode = launchImageContentMode,
        )
    }
}
