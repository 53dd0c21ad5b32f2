package unity.savedata

import app.io.toResultEffect
import arrow.core.Either
import arrow.core.left
import com.unity3d.player.UnityPlayer
import eu.calmenix.mediabox.unity.activity.UnityActivity

/**
 * Invokes UnityPlayer.UnitySendMessage with method "WriteSaveData" to the Unity game object
 * provided by the game when it initializes the API.
 */
internal class SaveDataWriter(private val activity: UnityActivity) : EffectL<Unit, Unit> {
  override fun invoke(value: Unit): AppEffect<Unit> {
    // A blank name counts as no game object and fails, rather than sending the message to nothing.
    val name = activity.apiGameObjectName.value.takeUnless { it.isBlank() }
    val result =
      when {
        name != null -> {
          val path = activity.contentSettings.saveDataFolder
          // Any exception from UnitySendMessage becomes a Left instead of propagating.
          Either.catch { UnityPlayer.UnitySendMessage(name, "WriteSaveData", path) }
        }
        else -> IllegalStateException("No game object available!").left()
      }
    return result.toResultEffect()
  }
}
