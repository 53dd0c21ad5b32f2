package app.permission.flow

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import android.os.Build
import app.flow.BiFlow
import app.flow.EventFlow
import app.permission.PermissionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

/**
 * Android implementation of [PermissionManager]:
 * - [filterMissingPermissions] returns the permissions that are not granted (always empty below API 23).
 * - [requestPermissions] and [areAllGranted] forward non-empty lists to their result channels.
 * - [permissionsChangedFlow] emits once on start and then on every [notifyPermissionsChanged].
 */
internal class PermissionManagerImpl(private val context: Context) : PermissionManager {
    private val requestResults = BiFlow<List<String>, PermissionManager.Result>()
    private val grantedResults = BiFlow<List<String>, Boolean>()
    private val changesSignal = EventFlow<Unit>()
    override fun filterMissingPermissions(permissions: List<String>): PermissionManager.Result {
        // Below API 23 permissions are granted at install, so none are reported missing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val missing = permissions.filterTo(mutableListOf()) { 
                context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED 
            }
            PermissionManager.Result(missing)
        } else {
            PermissionManager.Result(emptyList())
        }
    }

    override fun requestFlow(): BiFlow<List<String>, PermissionManager.Result> {
        return requestResults
    }

    override suspend fun requestPermissions(permissions: List<String>): PermissionManager.Result {
        // An empty list returns an empty result without sending on the request channel.
        if (permissions.isEmpty()) return PermissionManager.Result(emptyList())
        return requestResults.send(permissions)
    }

    override fun grantedFlow(): BiFlow<List<String>, Boolean> {
        return grantedResults
    }

    override fun permissionsChangedFlow(): Flow<Unit> {
        // Each collector gets one Unit at start, so it can check permissions before any change is
        // notified.
        return changesSignal.onStart { emit(Unit) }
    }

    override fun notifyPermissionsChanged() {
        changesSignal.emit(Unit)
    }

    override suspend fun areAllGranted(permissions: List<String>): Boolean {
        // An empty list answers false without sending, unlike requestPermissions, which answers an
        // empty result.
        if (permissions.isEmpty()) return false
        return grantedResults.send(permissions)
    }

    /**
     * The notification permission is granted in the app's notification settings (API 26 and up);
     * any other permission in the app's details screen.
     */
    override fun openSettings(permissions: List<String>) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            Manifest.permission.POST_NOTIFICATIONS in permissions
        ) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

}
