/*
 * Sends a CreateScreenshot message with an empty argument to the activity's current API game
 * object and turns the outcome into a result effect.
 */
package unity.savedata

import app.io.toResultEffect
import arrow.core.Either
import arrow.core.left
import com.unity3d.player.UnityPlayer
import eu.calmenix.mediabox.unity.activity.UnityActivity

internal class CreateScreenshotMessage(
  private val activity: UnityActivity
) : (Unit) -> Any? {
  private val gameObjectName get() = activity.apiGameObjectName.value

  override fun invoke(p1: Unit): Any? {
    val name = gameObjectName.takeUnless { it.isBlank() }
    val result = name?.let {
      Either.catch {
        UnityPlayer.UnitySendMessage(
          it,
          "CreateScreenshot",
          ""
        )
      }
    }
    // Either.catch captures exceptions thrown by the send, while a blank name yields an
    // IllegalStateException on the left instead.
    return (result ?: IllegalStateException("No game object available!").left()).toResultEffect()
  }
}
