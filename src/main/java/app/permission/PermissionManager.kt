package app.permission

import app.flow.BiFlow
import kotlinx.coroutines.flow.Flow

/**
 * Runtime permissions of the app. Requests go out through [requestFlow] and [grantedFlow], which the
 * activity answers (it asks the system and replies with the outcome).
 */
interface PermissionManager {
    /** The permissions of [permissions] that are not granted. */
    fun filterMissingPermissions(permissions: List<String>): Result

    /** Pending permission requests, each answered with the permissions still denied. */
    fun requestFlow(): BiFlow<List<String>, Result>

    /** Asks the user for [permissions]; the result lists those denied. */
    suspend fun requestPermissions(permissions: List<String>): Result

    /** Pending "are these all granted" questions, answered by the activity. */
    fun grantedFlow(): BiFlow<List<String>, Boolean>

    /** Emits when the granted permissions may have changed. */
    fun permissionsChangedFlow(): Flow<Unit>

    fun notifyPermissionsChanged()

    suspend fun areAllGranted(permissions: List<String>): Boolean

    /** Opens the system settings where the user can grant [permissions] that a request had refused. */
    fun openSettings(permissions: List<String>)

    /** The outcome of a check or request: the permissions still missing (empty when all are granted). */
    data class Result(val missing: List<String>)
}
