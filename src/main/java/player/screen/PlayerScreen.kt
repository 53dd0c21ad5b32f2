/*
 * Immutable description of the player screen's look and the controls it offers, with frame styling
 * and layout grouped into the nested Frame and LayoutParams values. Each optional button is paired
 * with a separate nullable Link. Only the Button half has a null default, so callers must pass
 * every link explicitly, even when it is null. Unlike the ProgressBar and SeekBar values it holds,
 * this class is not Parcelable.
 */
package player.screen

import app.background.VisualModel
import app.model.Button
import app.model.ButtonContainer
import app.model.Colour
import app.model.DensityPoint
import app.model.ImageScaleMode
import app.model.Padding
import app.model.PlayerButtonArrangement
import app.model.TopBarArrangement
import link.Link

data class PlayerScreen(
  val visualModel: VisualModel,
  val titleBanner: TitleBanner?,
  val errorLink: Link?,
  val progressBar: ProgressBar?,
  val seekBar: SeekBar?,
  val babyModeButton: Button? = null,
  val babyModeButtonLink: Link?,
  val windowModeButton: Button? = null,
  val windowModeButtonLink: Link?,
  val fullscreenModeButton: Button? = null,
  val fullscreenModeButtonLink: Link?,
  val navigationButtonContainers: List<ButtonContainer>,
  val backwardButton: Button? = null,
  val backwardButtonLink: Link?,
  val forwardButton: Button? = null,
  val forwardButtonLink: Link?,
  val repeatButton: Button? = null,
  val repeatButtonLink: Link?,
  val pauseButton: Button? = null,
  val pauseButtonLink: Link?,
  val playButton: Button? = null,
  val playButtonLink: Link?,
  val babyModeAvailable: Boolean,
  val fullscreenModeAvailable: Boolean,
  val playerVolume: Float,
  val preventScreenCapture: Boolean,
  val frame: Frame,
  val layout: LayoutParams,
  val launchImageScaleMode: ImageScaleMode
) {
  /**
   * Shape always applies. Outline is nullable, and when present it has separate colours for the
   * normal and focused states.
   */
  data class Frame(
    val shape: Shape,
    val outline: Outline?
  ) {
    data class Shape(
      val cornerRadius: DensityPoint
    )

    data class Outline(
      val color: Colour,
      val colorFocused: Colour,
      val width: DensityPoint
    )
  }

  /**
   * Screen insets and the arrangements of the player buttons and the top bar.
   */
  data class LayoutParams(
    val screenInsets: Padding,
    val playerButtonArrangement: PlayerButtonArrangement,
    val topBarArrangement: TopBarArrangement
  )
}
