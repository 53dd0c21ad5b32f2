package unity

import arrow.core.Either
import com.unity3d.player.UnityPlayer

/**
 * @return Either.Right on success, Either.Left(throwable) on failure
 */
fun sendUnityMessage(
    objectName: String,
    methodName: String,
    message: String
): Either<Throwable, Unit> =
    Either.catch {
        // Non-fatal exceptions from the Unity call come back as Left instead of being thrown.
        UnityPlayer.UnitySendMessage(objectName, methodName, message)
    }
