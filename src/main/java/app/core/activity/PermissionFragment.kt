/*
 * Connects PermissionManager to the runtime-permission dialog. Each request from requestFlow gets
 * a free request code, and its deferred is stored under that code before
 * ActivityCompat.requestPermissions is called. onRequestPermissionsResult later finds the deferred
 * by that code and completes it with the denied permissions. Queries from grantedFlow are answered
 * at once with ContextCompat checks.
 */
package app.core.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.permission.PermissionManager
import kotlinx.coroutines.CompletableDeferred
import org.kodein.di.instance

class PermissionFragment(
    activity: CoreActivity
) : ActivityDelegate(activity) {

    private val permissionManager: PermissionManager by instance()

    /**
     * Deferreds waiting for a dialog answer, keyed by request code; each entry lives from its
     * request until its result arrives.
     */
    private val pendingRequests = SparseArray<CompletableDeferred<PermissionManager.Result>>()

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        toLifecycleStateFlow(
            permissionManager.requestFlow(),
            Lifecycle.State.STARTED
        ) { (continuation, permissions) ->
            // lowest request code that is not waiting for a result
            val requestCode = generateSequence(0) { it + 1 }.first { pendingRequests.indexOfKey(it) < 0 }
            pendingRequests.put(requestCode, continuation)
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)
        }

        toLifecycleStateFlow(
            permissionManager.grantedFlow(),
            Lifecycle.State.STARTED
        ) { (continuation, permissions) ->
            continuation.complete(
                permissions.all {
                    // True only if every permission is granted; an empty list completes with true.
                    ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Runs before the code lookup, so the manager is notified even for a request code not
        // found in pendingRequests.
        permissionManager.notifyPermissionsChanged()

        val continuation = pendingRequests.get(requestCode) ?: return
        pendingRequests.remove(requestCode)

        // Keeps each permission whose grant result at the same index is DENIED; for example [A, B]
        // with [GRANTED, DENIED] gives [B].
        val deniedPermissions = permissions.filterIndexed { index, _ ->
            grantResults[index] == PackageManager.PERMISSION_DENIED
        }

        val result = PermissionManager.Result(deniedPermissions.toList())
        // A request that was already answered or cancelled ignores the result.
        continuation.complete(result)
    }

}
