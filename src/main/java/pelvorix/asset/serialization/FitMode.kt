/*
 * Models two ways of fitting content as a sealed serializable hierarchy; JSON encoding writes a
 * "mode" field holding each subclass's serial name, and decoding reads that field to choose the
 * subclass.
 */
package pelvorix.asset.serialization

import app.asset.geometry.SizeEntity
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Opt-in is required because JsonClassDiscriminator is an experimental kotlinx.serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("mode")
sealed class FitMode {

  @Serializable
  @SerialName("fitInteractionAreaInScreen")
  data class FitInteractionAreaInScreen(
    val canvasSize: SizeEntity,
    val interactionSize: SizeEntity,
  ) : FitMode()


  /**
   * Fits the whole App screen into [canvasSize].
   */
  @Serializable
  @SerialName("fitScreenInCanvas")
  data class FitScreenInCanvas(
    val canvasSize: SizeEntity,
  ) : FitMode()


  companion object {
    /**
     * Builds a new FitInteractionAreaInScreen on every call, with an interaction size smaller than
     * the canvas in both dimensions.
     */
    fun createDefault() = FitInteractionAreaInScreen(
      canvasSize = SizeEntity(
        width = 2436f,
        height = 1500f,
      ),
      interactionSize = SizeEntity(2000f, 1125f)
    )
  }
}
