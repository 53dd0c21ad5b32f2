/*
 * Runs an upstream suspend effect, then a notification-permission step in the given coroutine
 * context: if POST_NOTIFICATIONS is missing it is requested, and if the request still leaves it
 * missing, the permission settings are opened.
 */
package bookmark.usecase

import android.Manifest
import app.io.throwIfFatal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class BookmarkAddEffectTap(
    private val upstream: suspend () -> Unit,
    private val context: CoroutineContext,
    private val useCase: BookmarkAddUseCase
) : suspend () -> Unit {
    /**
     * Operator to launch the effect.
     */
    override suspend operator fun invoke(): Unit {
        val result = upstream()

        // Reached only if upstream returned; an upstream exception skips the permission step and
        // propagates to the caller.
        try {
            withContext(context) {
                // ensure notification permission is granted.
                NotificationPermissionTap(result, useCase)()
            }
        } catch (e: Throwable) {
            // Exceptions that throwIfFatal does not rethrow are swallowed here, so the upstream
            // result is still returned.
            e.throwIfFatal()
        }

        return result

    }

    class NotificationPermissionTap(
      private val result: Unit,
      private val useCase: BookmarkAddUseCase,
    ) : suspend () -> Unit {
        override suspend fun invoke() {
            val permissions = listOf(Manifest.permission.POST_NOTIFICATIONS)

            val missing = useCase.permissionManager.filterMissingPermissions(permissions).missing
            if (missing.isEmpty()) return

            val granted = useCase.permissionManager.requestPermissions(permissions).missing.isEmpty()
            if (!granted) {
                useCase.permissionManager.openSettings(permissions)
            }
        }
    }
}
